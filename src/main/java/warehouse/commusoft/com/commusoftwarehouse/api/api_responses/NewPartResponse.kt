/*
 * Wraps a list of Partsandprice, a type distinct from PartsDetailsResponse's Partsandprices.
 */
package warehouse.commusoft.com.commusoftwarehouse.api.api_responses

data class NewPartResponse(
        val partsandprices: List<Partsandprice>
)
