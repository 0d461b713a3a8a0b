/*
 * Holds one category record from an API response; its lastmodifieddatetime is untyped Any.
 */
package warehouse.commusoft.com.commusoftwarehouse.api.api_responses

data class Category(
    val uuid: String,
    val createdondatetime: String,
    val createdbytype: Int,
    val createdbyid: Int,
    val id: Int,
    val lastmodifieddatetime: Any,
    val description: String
)
