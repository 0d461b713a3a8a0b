/*
 * Login callbacks: a module-enabled result and a failed login whose token response may be null. A
 * nested view receives the list of stock locations.
 */
package warehouse.commusoft.com.commusoftwarehouse.interfaces

import warehouse.commusoft.com.commusoftwarehouse.activities.api.api_responses.ModuleEnabledResult
import warehouse.commusoft.com.commusoftwarehouse.api.api_responses.TokenResponse
import warehouse.commusoft.com.commusoftwarehouse.api.api_responses.WareHouseLocationsResponse

interface LoginI : IView {
    fun handleModuleResult(moduleEnabledResult: ModuleEnabledResult)
    fun handleBadLoginResult(loginResponse: TokenResponse?)

    interface warehouseIView : IView {
        fun processWareHouseLocations(warehouseLocationsList: List<WareHouseLocationsResponse.Stocklocation>)
    }
}
