/*
 * Wraps a list of Partsandprices in one partsandprices property.
 */
package warehouse.commusoft.com.commusoftwarehouse.api.api_responses

data class PartsDetailsResponse(
        val partsandprices: List<Partsandprices>
)
