/*
 * Request body that lists delivered parts with their quantities and how each quantity is split
 * across locations.
 */
package warehouse.commusoft.com.commusoftwarehouse.api.api_requests

data class MarkPartAvailableRequest(
    var partDetails: List<PartDetail>,
    var pickupFrom: Int = 1
) {
    data class PartDetail(
        val partId: Int? = null,
        val podetailId: Int? = null,
        val quantityDelivered: Double? = 0.0,
        var allocationValues: List<AllocationValue>? = emptyList(),
    ) {
        /**
         * One share of a delivered quantity, placed at one location.
         */
        data class AllocationValue(
            val quantity: Double? = 0.0,
            val locationId: Int? = 0
        )

    }
}
