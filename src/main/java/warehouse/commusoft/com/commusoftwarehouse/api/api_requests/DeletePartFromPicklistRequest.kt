/*
 * Names a pick list by UUID and holds a reassignable parts list that has no default, so callers
 * must supply it.
 */
package warehouse.commusoft.com.commusoftwarehouse.api.api_requests

data class DeletePartFromPicklistRequest(

    val pickuplistUUID: String? = "",
    var parts: ArrayList<Part>
) {
    data class Part(
        val fulfillmentid: Int? = 0,
        val settingspartid: Int? = 0,
        val quantity: String? = "",
    )
}
