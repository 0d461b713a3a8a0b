/*
 * Holds one part record as a flat set of mutable properties, covering the job part, its purchase
 * order and delivery, the supplier, and the work and customer addresses, plus two nested date
 * shapes. Every property has a default, so a Part can be built with no arguments and filled in
 * afterwards.
 */
package warehouse.commusoft.com.commusoftwarehouse.api.api_responses

/**
 * Quantities and prices are strings, so callers must parse them before doing arithmetic. The
 * generated equals compares every property, and ordereddate defaults to a fresh Any(), which
 * compares by identity, so two Parts built with defaults are not equal until that field is
 * replaced.
 */
data class Part(
        var jobpartid: Int? = 0,
        var settingspartid: Int = 0,
        var fulfillmentid: Int? = 0,
        var quantity: String? = "",
        var unitprice: String? = "",
        var purchaseorderno: Int? = 0,
        var podetailid: Int = 0,
        var deliverydate: String? = "",
        var shippingmethod: String? = "",
        var branchname: String? = "",
        var partname: String? = "",
        var partnumber: String? = "",
        var quantityordered: String? = "",
        var ordereddate: Any? = Any(),
        var orderedby: String? = "",
        var jobnumber: Int? = 0,
        var jobdescription: String? = "",
        var waddressID: Int? = 0,
        var waddressline1: String? = "",
        var waddressline2: String? = "",
        var waddressline3: String? = "",
        var wtown: String? = "",
        var wcounty: String? = "",
        var wpostcode: String? = "",
        var waddressname: String? = "",
        var customerID: Int? = 0,
        var customeraddressline1: String? = "",
        var customeraddressline2: String? = "",
        var addressline3: String? = "",
        var customertown: String? = "",
        var customercounty: String? = "",
        var customerpostcode: String? = "",
        var customername: String? = "",
        var suppliername: String? = "",
        var waddressType: String? = "",
        var customerType: String? = "",
        var partFulfilledBy: String? = "",
        var hasMatchingBarcode: Boolean? = true,
        var hasMultiplePOs: Boolean? = false,
        var barcode: String? = "",
        var img_qrcode: String? = "",
        var selected_pos: ArrayList<Int>? = null
) {
    // Holds a date string alongside its time zone type and time zone name.
    data class Ordereddate(
            var date: String? = "",
            var timezone_type: Int? = 0,
            var timezone: String? = ""
    )

    // Has the same fields as Ordereddate, but as a separate class a JobDate never equals an
    // Ordereddate that holds the same values.
    data class JobDate(
            var date: String? = "",
            var timezone_type: Int? = 0,
            var timezone: String? = ""
    )
}
