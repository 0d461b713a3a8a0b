/*
 * Holds a token reply; Gson maps keys errorId and token onto renamed fields.
 */
package warehouse.commusoft.com.commusoftwarehouse.api.api_responses

import com.google.gson.annotations.SerializedName

data class TokenResponse(

    @SerializedName("errorId")
    var error_code: Int?,

    @SerializedName("token")
    var session_id: String?,

    var message:String?
)
