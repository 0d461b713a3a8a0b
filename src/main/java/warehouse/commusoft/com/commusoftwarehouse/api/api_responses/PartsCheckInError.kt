/*
 * Mutable holder whose error list starts as null, so callers must null-check it.
 */
package warehouse.commusoft.com.commusoftwarehouse.api.api_responses

class PartsCheckInError  {
    var error: List<APIError>? = null
}
