/*
 * Same shape as AddPartPickListRequest, but parts defaults to a mutable ArrayList that callers can
 * append to directly.
 */
package warehouse.commusoft.com.commusoftwarehouse.api.api_requests

data class AddPartToPickListRequest (
    var pickuplistUUID: String? = null,
    var parts: ArrayList<AddPicklistPart>? = ArrayList()

){
    data class AddPicklistPart(
        var fulfillmentid: Int?,
        var settingspartid:Int?,
        var quantity: String?
    )
}
