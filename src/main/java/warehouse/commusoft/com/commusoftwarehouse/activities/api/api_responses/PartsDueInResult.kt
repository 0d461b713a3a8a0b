/*
 * Holds the JSON parts field as raw text; only deserialization sets it.
 */
package warehouse.commusoft.com.commusoftwarehouse.activities.api.api_responses

import com.google.gson.annotations.SerializedName

class PartsDueInResult {

    @SerializedName("parts")
    var parts: String? = null
        private set
}
