/*
 * Wraps an API error response: an optional message and code plus the parts that failed.
 */
package warehouse.commusoft.com.commusoftwarehouse.api.api_responses

import com.google.gson.annotations.SerializedName

class APIError(error_msg: String? = null, error_code: Int? = null, parts_failed: PartsFailed) {

    /**
     * Each SerializedName pins the JSON key for Gson, so renaming a property keeps the wire
     * format.
     */
    @SerializedName("error_msg")
    var error_msg: String? = error_msg
    @SerializedName("error_code")
    var error_code: Int? = error_code
    @SerializedName("parts_failed")
    var parts_failed: PartsFailed = parts_failed

}
