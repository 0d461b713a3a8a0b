/*
 * Holds one part record with its price, markup, VAT and install time as read-only values; equals,
 * hashCode, toString and copy are built from all nineteen properties.
 */
package warehouse.commusoft.com.commusoftwarehouse.api.api_responses

/**
 * The four settings id fields typed Any take any non-null value, and price, markup and vat are
 * whole numbers with no fractional part.
 */
data class Partsandprice(
    val uuid: String,
    val createdondatetime: String,
    val createdbytype: Int,
    val createdbyid: Int,
    val id: Int,
    val lastmodifieddatetime: String,
    val description: String,
    val parttype: Int,
    val settings_makesid: Any,
    val settings_appliancetypesid: Any,
    val settings_fuel_typesid: Any,
    val settings_modelsid: Any,
    val manufacturepartnumber: String,
    val price: Int,
    val markup: Int,
    val vat: Int,
    val settings_industryid: SettingsIndustryid,
    val settings_subcategoryid: SettingsSubcategoryid,
    val installtime: Int
)
