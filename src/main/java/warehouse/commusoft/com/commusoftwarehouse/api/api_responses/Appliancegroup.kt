/*
 * Describes one appliance group: its identifiers, creation metadata, a description and an order
 * value.
 */
package warehouse.commusoft.com.commusoftwarehouse.api.api_responses

data class Appliancegroup(
    val uuid: String,
    val createdondatetime: String,
    val createdbytype: Int,
    val createdbyid: Int,
    val id: Int,
    val lastmodifieddatetime: Any,
    val description: String,
    val order: Int
)
