/*
 * Wraps the list of categories returned by a category API call.
 */
package warehouse.commusoft.com.commusoftwarehouse.api.api_responses

data class CategoryResponse(
    val categories: List<Category>
)
