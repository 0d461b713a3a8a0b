/*
 * Holds one industry settings record; lastmodifieddatetime is typed Any, so it accepts a value of
 * any type.
 */
package warehouse.commusoft.com.commusoftwarehouse.api.api_responses

data class SettingsIndustryid(
    val uuid:String,
    val createdondatetime:String,
    val createdbytype:Int,
    val createdbyid:Int,
    val id:Int,
    val lastmodifieddatetime:Any,
    val description:String,
    val order:Int
)
