/*
 * Wraps a list of Subcategory records under the subcategory property.
 */
package warehouse.commusoft.com.commusoftwarehouse.api.api_responses

data class SubCategoryResponse(
    val subcategory: List<Subcategory>
)
