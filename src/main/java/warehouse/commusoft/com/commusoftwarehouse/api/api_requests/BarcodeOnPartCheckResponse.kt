/*
 * Nested data holders pair each barcode with the parts carrying it; omitted lists default to empty
 * lists rather than null.
 */
package warehouse.commusoft.com.commusoftwarehouse.api.api_requests

data class BarcodeOnPartCheckResponse(

    val result: List<Result>? = listOf()
) {
    data class Result(

        val barcode: String? = "",
        val parts: List<Parts>? = listOf()
    )

    data class Parts(

        val barcode: String? = "",
        val id: String? = ""
    )
}
