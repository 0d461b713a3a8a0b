/*
 * Holds a single pick list UUID, defaulting to an empty string.
 */
package warehouse.commusoft.com.commusoftwarehouse.api.api_requests

data class DeletePickListRequest(

    val pickuplistUUID: String? = ""
)
