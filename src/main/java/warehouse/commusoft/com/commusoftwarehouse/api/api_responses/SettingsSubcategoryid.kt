/*
 * Holds one subcategory settings record, carrying a settings_categoriesid integer beside its
 * description and order; lastmodifieddatetime is typed Any.
 */
package warehouse.commusoft.com.commusoftwarehouse.api.api_responses

data class SettingsSubcategoryid(
    val uuid:String,
    val createdondatetime:String,
    val createdbytype:Int,
    val createdbyid:Int,
    val id:Int,
    val lastmodifieddatetime:Any,
    val settings_categoriesid:Int,
    val description:String,
    val order:Int
)
