/*
 * Immutable user group record whose data class equality compares all seven fields.
 */
package warehouse.commusoft.com.commusoftwarehouse.api.api_responses

data class SettingsUsergroupsid(
    val uuid: String,
    val createdondatetime: String,
    val createdbytype: Int,
    val createdbyid: Int,
    val id: Int,
    val description: String,
    val order: Int
)
