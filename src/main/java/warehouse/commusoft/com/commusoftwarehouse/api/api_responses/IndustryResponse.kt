/*
 * Wraps a list of Industry records in one industries property.
 */
package warehouse.commusoft.com.commusoftwarehouse.api.api_responses

data class IndustryResponse(
        val industries: List<Industry>
)
