/*
 * Wraps the list of tax rates returned under key tax_rates.
 */
package warehouse.commusoft.com.commusoftwarehouse.api.api_responses

data class TaxrateResponse(
    val tax_rates: List<TaxRate>
)
