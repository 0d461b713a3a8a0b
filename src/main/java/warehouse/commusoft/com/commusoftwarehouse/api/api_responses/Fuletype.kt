/*
 * Holds one Fuletype record; lastmodifieddatetime is typed Any, so callers must check its runtime
 * type before use.
 */
package warehouse.commusoft.com.commusoftwarehouse.api.api_responses

data class Fuletype(
    val uuid: String,
    val createdondatetime: String,
    val createdbytype: Int,
    val createdbyid: Int,
    val id: Int,
    val lastmodifieddatetime: Any,
    val description: String,
    val order: Int
)
