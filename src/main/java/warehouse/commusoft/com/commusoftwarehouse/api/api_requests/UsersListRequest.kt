/*
 * Holds the page number for a users list request, which defaults to 1 but may still be set to
 * null.
 */
package warehouse.commusoft.com.commusoftwarehouse.api.api_requests

data class UsersListRequest(
    var page: Int? = 1
)
