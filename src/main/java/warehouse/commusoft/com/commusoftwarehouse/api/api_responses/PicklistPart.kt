/*
 * Holds one picklist part line; every field is nullable and defaulted, mostly to empty strings,
 * but partnumber to a fresh Any().
 */
package warehouse.commusoft.com.commusoftwarehouse.api.api_responses

data class PicklistPart(
    val partname: String? = "",
    val jobfulfilledpartid: String? = "",
    val settingspartid: String? = "",
    val partnumber: Any? = Any(),
    val quantity: String? = "",
    val unitcost: String? = "",
    val partcreateddate: String? = ""
)
