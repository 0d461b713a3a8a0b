/*
 * Immutable subcategory record that keeps settings_categoriesid as an integer beside its own id;
 * lastmodifieddatetime is typed Any, so callers must cast it.
 */
package warehouse.commusoft.com.commusoftwarehouse.api.api_responses

data class Subcategory(
    val uuid: String,
    val createdondatetime: String,
    val createdbytype: Int,
    val createdbyid: Int,
    val id: Int,
    val lastmodifieddatetime: Any,
    val settings_categoriesid: Int,
    val description: String,
    val order: Int
)
