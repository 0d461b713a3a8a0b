/*
 * Models a parts search result as nested data classes: a list of parts, each with an optional
 * industry settings object. Every field is nullable with a default, so omitted constructor
 * arguments still get values.
 */
package warehouse.commusoft.com.commusoftwarehouse.api.api_responses

/**
 * Omitting parts gives an empty list, but an explicit null stays null.
 */
data class PartsSearchResult(
    val parts: List<Part>? = listOf()
) {
    /**
     * Any? fields default to a bare Any() instance, so a non-null value does not show that one was
     * supplied.
     */
    data class Part(
        val uuid: String? = "",
        val createdondatetime: String? = "",
        val createdbytype: Int? = 0,
        val createdbyid: Int? = 0,
        val id: Int? = 0,
        val lastmodifieddatetime: String? = "",
        val description: String? = "",
        val parttype: Int? = 0,
        val settings_makesid: Any? = Any(),
        val settings_appliancetypesid: Any? = Any(),
        val settings_fuel_typesid: Any? = Any(),
        val settings_modelsid: Any? = Any(),
        val manufacturepartnumber: String? = "",
        val price: Double? = 0.0,
        val markup: Double? = 0.0,
        val vat: Int? = 0,
        val settings_industryid: SettingsIndustryid? = SettingsIndustryid(),
        val settings_subcategoryid: Any? = Any(),
        val installtime: Any? = Any(),
        val purchaseOrders: String? = ""
    ) {
        /**
         * lastmodifieddatetime is Any? here, unlike the String field of the same name in Part.
         */
        data class SettingsIndustryid(
            val uuid: String? = "",
            val createdondatetime: String? = "",
            val createdbytype: Int? = 0,
            val createdbyid: Int? = 0,
            val id: Int? = 0,
            val lastmodifieddatetime: Any? = Any(),
            val description: String? = "",
            val order: Int? = 0
        )
    }
}
