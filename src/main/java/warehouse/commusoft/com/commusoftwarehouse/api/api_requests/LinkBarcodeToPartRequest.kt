/*
 * Three nullable string fields, each defaulting to an empty string.
 */
package warehouse.commusoft.com.commusoftwarehouse.api.api_requests

data class LinkBarcodeToPartRequest(
    val id: String? = "",
    val description: String? = "",
    val barcode: String? = ""
)
