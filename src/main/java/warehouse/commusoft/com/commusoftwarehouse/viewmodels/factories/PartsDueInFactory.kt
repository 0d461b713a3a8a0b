/*
 * Builds a PartsDueInViewModel from the application, REST client, executors and stock repository
 * handed to the constructor, so those dependencies reach a view model that a ViewModelProvider
 * creates.
 */
package warehouse.commusoft.com.commusoftwarehouse.viewmodels.factories

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import warehouse.commusoft.com.commusoftwarehouse.AppExecutors
import warehouse.commusoft.com.commusoftwarehouse.MyApplication
import warehouse.commusoft.com.commusoftwarehouse.activities.api.RestAPI
import warehouse.commusoft.com.commusoftwarehouse.db.StockRepostory
import warehouse.commusoft.com.commusoftwarehouse.viewmodels.PartsDueInViewModel

open class PartsDueInFactory(private val mApplication: MyApplication, val restAPI: RestAPI,
                             val executors: AppExecutors, val stockRepostory: StockRepostory)
    : ViewModelProvider.NewInstanceFactory() {
    /**
     * modelClass is not checked and the result is cast unchecked to T, so only request
     * PartsDueInViewModel from this factory.
     */
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        return PartsDueInViewModel(mApplication, restAPI, executors, stockRepostory)as T
    }
}
