/*
 * Mirrors Appliancegroup field for field, describing one appliance make instead.
 */
package warehouse.commusoft.com.commusoftwarehouse.api.api_responses

data class Appliancemake(
    val uuid: String,
    val createdondatetime: String,
    val createdbytype: Int,
    val createdbyid: Int,
    val id: Int,
    val lastmodifieddatetime: Any,
    val description: String,
    val order: Int
)
