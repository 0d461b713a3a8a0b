/*
 * Both fields accept null but default to empty strings when not passed.
 */
package warehouse.commusoft.com.commusoftwarehouse.api.api_responses

data class LinkBarcodeToPartResponse(
        val status: String? = "",
        val uuid: String? = ""
)
