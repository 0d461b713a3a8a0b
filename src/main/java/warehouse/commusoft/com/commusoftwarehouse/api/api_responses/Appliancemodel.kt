/*
 * Holds an appliance model record from an API response, referencing its type, make and fuel type
 * by id.
 */
package warehouse.commusoft.com.commusoftwarehouse.api.api_responses

data class Appliancemodel(
    val uuid: String,
    val createdondatetime: String,
    val createdbytype: Int,
    val createdbyid: Int,
    val id: Int,
    val lastmodifieddatetime: Any,
    val settings_appliancetypesid: Int,
    val settings_makesid: Int,
    val settings_fuel_typesid: Int,
    val description: String,
    val order: Int
)
