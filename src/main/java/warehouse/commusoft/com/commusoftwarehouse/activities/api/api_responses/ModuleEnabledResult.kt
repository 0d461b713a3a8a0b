/*
 * Parsed reply of checkModuleStatus; enabledResult reads the JSON enabled field and stays null
 * when absent.
 */
package warehouse.commusoft.com.commusoftwarehouse.activities.api.api_responses

import com.google.gson.annotations.SerializedName

import warehouse.commusoft.com.commusoftwarehouse.activities.models.ApiResponse

data class ModuleEnabledResult(@SerializedName("enabled")  var enabledResult : Boolean?):ApiResponse(){
}
