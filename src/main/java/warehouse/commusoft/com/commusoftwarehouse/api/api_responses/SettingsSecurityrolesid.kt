/*
 * Holds one security role record with a level and a deleted flag; lastmodifieddatetime and
 * audit_deletedrecordsid are typed Any, so either can hold any value.
 */
package warehouse.commusoft.com.commusoftwarehouse.api.api_responses

data class SettingsSecurityrolesid(
    val uuid:String,
    val createdondatetime:String,
    val createdbytype:Int,
    val createdbyid:Int,
    val id:Int,
    val lastmodifieddatetime:Any,
    val description:String,
    val level:Int,
    val deleted:Boolean,
    val audit_deletedrecordsid:Any
)
