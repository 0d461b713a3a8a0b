/*
 * Body for checkModuleStatus; Gson writes clientID and moduleID, each -1 unless set.
 */
package warehouse.commusoft.com.commusoftwarehouse.activities.api.api_requests

import com.google.gson.annotations.SerializedName

data class CheckModuleRequest(
        @SerializedName("clientID") var client_id : Int = -1,
        @SerializedName("moduleID") var moduleID : Int = -1){
}
