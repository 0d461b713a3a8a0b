/*
 * Holds one untyped, nullable status that defaults to a bare Any() instance rather than null.
 */
package warehouse.commusoft.com.commusoftwarehouse.api.api_responses

data class StatusResponse (
    val status : Any? = Any()
)
