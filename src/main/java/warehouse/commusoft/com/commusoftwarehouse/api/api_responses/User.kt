/*
 * Holds one user record as an immutable value, covering identity, login, name and contact details,
 * group and role links, and diary display settings.
 */
package warehouse.commusoft.com.commusoftwarehouse.api.api_responses

/**
 * Being a data class, equals, hashCode, toString and copy come from every constructor property.
 * Properties typed Any accept any value but, being non-nullable, never null.
 */
data class User(
    val uuid: String,
    val createdondatetime: String,
    val createdbytype: Int,
    val createdbyid: Int,
    val id: Int,
    val username: String,
    val password: String,
    val securityquestion: Any,
    val settings_clientbranchesid: Int,
    val settings_usergroupsid: SettingsUsergroupsid,
    val settings_associatedgroupsid: Any,
    val settings_securityrolesid: SettingsSecurityrolesid,
    val name: String,
    val surname: String,
    val addressline1: Any,
    val addressline2: Any,
    val addressline3: Any,
    val town: Any,
    val county: Any,
    val idcardnumber: Any,
    val gasregistrationnumber: Any,
    val telephonecountrycode: Any,
    val telephone: Any,
    val mobilecountrycode: Any,
    val mobile: Any,
    val email: String,
    val profilepicture: Any,
    val appearondiary: Boolean,
    val suspended: Any,
    val nationalinsurance: Any,
    val usertype: String,
    val status: String,
    val colourondiary: Any,
    val datejoined: Any,
    val signature: Any,
    val stocklocationid: Any
)
