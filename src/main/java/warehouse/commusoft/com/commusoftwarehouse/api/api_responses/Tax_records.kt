/*
 * One tax item: its totals and rate arrive as strings, with a breakdown list.
 */
package warehouse.commusoft.com.commusoftwarehouse.api.api_responses

data class Tax_records(
    val tax_item_id: Int,
    val tax_description: String,
    val total_tax: String,
    val effective_tax_rate: String,
    val settings_stateprovince_id: String,
    val tax_breakup: List<Tax_breakup>
)
