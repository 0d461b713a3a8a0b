/*
 * Wraps an optional stock location ID, which defaults to null, for a parts-due-out request.
 */
package warehouse.commusoft.com.commusoftwarehouse.api.api_requests

data class PartsDueOutRequest(
    var stockLocationID: Int? = null
)
