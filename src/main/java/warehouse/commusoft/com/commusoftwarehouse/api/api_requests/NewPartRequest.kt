/*
 * Request body carrying one optional record that describes a new part: category ids, part number,
 * install time, price and markup.
 */
package warehouse.commusoft.com.commusoftwarehouse.api.api_requests

data class NewPartRequest(
    var partsandprices: PartsandPrices? =null
) {
    /**
     * Every field is nullable and defaults to null, except taxItemId, which defaults to 1.
     */
    data class PartsandPrices(
        var description: String? = null,
        var settingsIndustryid: Int? = null,
        var settingsSubcategoryid: Int? = null,
        var parttype: Int? = null,
        var manufacturepartnumber: String? = null,
        var installtime: Double? = null,
        var price: Double? = null,
        var markup: Double? = null,
        var uuid: String? = null,
        var taxItemId: Int? = 1,
    )
}
