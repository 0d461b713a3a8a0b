/*
 * Holds one part record as an immutable data class, with equality, hashing and copy() derived from
 * its fields.
 */
package warehouse.commusoft.com.commusoftwarehouse.api.api_responses

/**
 * Every field is non-null; the six settings_ ids are typed Any, so they accept any value
 * unchecked.
 */
data class Partsandprices(
    val createdbyid: Int,
    val createdbytype: Int,
    val createdondatetime: String,
    val description: String,
    val id: Int,
    val installtime: Double,
    val lastmodifieddatetime: String,
    val manufacturepartnumber: String,
    val markup: Double,
    val parttype: Int,
    val price: Double,
    val settings_appliancetypesid: Any,
    val settings_fuel_typesid: Any,
    val settings_industryid: Any,
    val settings_makesid: Any,
    val settings_modelsid: Any,
    val settings_subcategoryid: Any,
    val uuid: String,
    val vat: Double
)
