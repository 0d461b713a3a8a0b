/*
 * Request body naming a pick-up list by UUID and the parts to add, each with ids and a string
 * quantity.
 */
package warehouse.commusoft.com.commusoftwarehouse.api.api_requests

data class AddPartPickListRequest (
    var pickuplistUUID: String? = null,
    var parts: List<AddPicklistPart>? = emptyList()

){
    data class AddPicklistPart(
        var fulfillmentid: Int?,
        var settingspartid:Int?,
        var quantity: String?
    )
}
