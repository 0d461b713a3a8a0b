/*
 * Holds four required string credentials; unlike the other request types here, none of its fields
 * has a default.
 */
package warehouse.commusoft.com.commusoftwarehouse.api.api_requests

data class TokenRequest(
    var clientId: String,
    var username: String,
    var password: String,
    var applicationId: String
)
