/*
 * Holds an appliance type record from an API response, linked to its appliance group through
 * settings_appliancegroupsid.
 */
package warehouse.commusoft.com.commusoftwarehouse.api.api_responses

data class Appliancetype(
    val uuid: String,
    val createdondatetime: String,
    val createdbytype: Int,
    val createdbyid: Int,
    val id: Int,
    val lastmodifieddatetime: String,
    val settings_appliancegroupsid: Int,
    val description: String,
    val order: Int
)
