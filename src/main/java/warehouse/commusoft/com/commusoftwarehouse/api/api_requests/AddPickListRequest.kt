/*
 * Data holder with three nullable fields, each defaulting to null when omitted.
 */
package warehouse.commusoft.com.commusoftwarehouse.api.api_requests

data class AddPickListRequest(

    val engineerID: Int? = null,
    val descriptionText: String? = null,
    val source_location_id: Int? = null
)
