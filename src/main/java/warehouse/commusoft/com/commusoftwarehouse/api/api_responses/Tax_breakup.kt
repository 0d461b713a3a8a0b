/*
 * One tax component with its rate kept as a String and a compount flag.
 */
package warehouse.commusoft.com.commusoftwarehouse.api.api_responses

data class Tax_breakup(
    val tax_component: String,
    val tax_rate: String,
    val compount: Boolean
)
