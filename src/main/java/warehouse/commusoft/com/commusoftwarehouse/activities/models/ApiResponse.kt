/*
 * Open base response model; Gson fills responseError from the JSON "error" key and leaves it null
 * when the key is absent.
 */
package warehouse.commusoft.com.commusoftwarehouse.activities.models

import com.google.gson.annotations.SerializedName

import warehouse.commusoft.com.commusoftwarehouse.activities.api.api_responses.ResponseError

open class ApiResponse {


    @SerializedName("error")
    var responseError: ResponseError? = null



}
