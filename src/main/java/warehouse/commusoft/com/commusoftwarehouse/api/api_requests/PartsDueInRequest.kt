/*
 * Holds a parts-due-in query: an optional status plus a nested Filter, where every field defaults
 * to null so callers set only the criteria they need.
 */
package warehouse.commusoft.com.commusoftwarehouse.api.api_requests

data class PartsDueInRequest(
    var status: String? = null,
    val filter: Filter? = null
) {
    data class Filter(
        var deliverymethod: String? = null,
        var date: Date? = null,
        var partname: String? = null,
        var partnumber: String? = null,
        var partid: String? = null,
        val Createdby: String? = null,
        val quantity: String? = null,
        var fulfilledDate: FulfilledDate? = null,
        var suppliername: String? = null,
        var purchaseorderno: String? = null
    ) {
        data class Date(
            var startDate: String? = null,
            var endDate: String? = null
        )

        /**
         * Holds the same start and end string pair as Date, but its values are read-only once
         * constructed.
         */
        data class FulfilledDate(
            val startDate: String? = null,
            val endDate: String? = null
        )
    }
}
