/*
 * Lets a ViewModelProvider create a PickListViewModel with the application and REST client given
 * here. create ignores modelClass and casts the result unchecked, so request only
 * PickListViewModel.
 */
package warehouse.commusoft.com.commusoftwarehouse.viewmodels.factories

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import warehouse.commusoft.com.commusoftwarehouse.MyApplication
import warehouse.commusoft.com.commusoftwarehouse.activities.api.RestAPI
import warehouse.commusoft.com.commusoftwarehouse.viewmodels.PickListViewModel

open class PickListFactory(private val mApplication: MyApplication, val restAPI: RestAPI)
    : ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        return PickListViewModel(mApplication,  restAPI)as T
    }
}
