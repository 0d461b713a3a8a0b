/*
 * Wraps an optional engineer ID, which defaults to null, for a user pick-list request.
 */
package warehouse.commusoft.com.commusoftwarehouse.api.api_requests

data class UserPickListRequest(
    var engineerID: Int? = null
)
