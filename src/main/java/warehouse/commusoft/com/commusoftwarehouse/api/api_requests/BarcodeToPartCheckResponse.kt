/*
 * Same barcode-to-parts shape as BarcodeOnPartCheckResponse, but its entries use the imported Part
 * type and it adds a reassignable APIError field.
 */
package warehouse.commusoft.com.commusoftwarehouse.api.api_requests

import warehouse.commusoft.com.commusoftwarehouse.api.api_responses.APIError
import warehouse.commusoft.com.commusoftwarehouse.api.api_responses.Part

data class BarcodeToPartCheckResponse(
    var error: APIError? = null,
    val result: List<Result>? = listOf()
) {
    data class Result(
        var barcode: String? = "",
        val parts: List<Part>? = listOf()
    )
}
