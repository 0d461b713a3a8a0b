/*
 * Tax rate record whose tax_rate is a String, so numeric use needs parsing; county_id is untyped
 * Any.
 */
package warehouse.commusoft.com.commusoftwarehouse.api.api_responses

data class TaxRate(
    val country_id: Int,
    val county_id: Any,
    val id: Int,
    val tax_rate: String
)
