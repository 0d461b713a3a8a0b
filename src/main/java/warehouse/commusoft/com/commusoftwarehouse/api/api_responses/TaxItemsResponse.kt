/*
 * Holds a list of Tax_records under the tax_records property.
 */
package warehouse.commusoft.com.commusoftwarehouse.api.api_responses

data class TaxItemsResponse(
    val tax_records: List<Tax_records>
)
