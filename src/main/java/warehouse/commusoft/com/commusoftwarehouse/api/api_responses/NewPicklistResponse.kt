/*
 * Carries one uuid, which Gson reads from the JSON key of the same name.
 */
package warehouse.commusoft.com.commusoftwarehouse.api.api_responses

import com.google.gson.annotations.SerializedName

data class NewPicklistResponse(
        @SerializedName("uuid")
        val uuid: String
)
