/*
 * Builds a PartsDueOutViewModel from the application, REST client, due-out stock repository and
 * executors passed to the constructor, in that order, so a ViewModelProvider can create it with
 * those dependencies.
 */
package warehouse.commusoft.com.commusoftwarehouse.viewmodels.factories

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import warehouse.commusoft.com.commusoftwarehouse.AppExecutors
import warehouse.commusoft.com.commusoftwarehouse.MyApplication
import warehouse.commusoft.com.commusoftwarehouse.activities.api.RestAPI
import warehouse.commusoft.com.commusoftwarehouse.db.StockDueOutRepository
import warehouse.commusoft.com.commusoftwarehouse.viewmodels.PartsDueOutViewModel

open class PartsDueOutFactory(private val mApplication: MyApplication, val restAPI: RestAPI,
                              val stockDueOutRepository: StockDueOutRepository, val appExecutors: AppExecutors)
    : ViewModelProvider.NewInstanceFactory() {
    /**
     * Any modelClass yields a PartsDueOutViewModel cast unchecked to T, so this factory fits only
     * requests for that class.
     */
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        return  PartsDueOutViewModel(
                 mApplication, restAPI,stockDueOutRepository, appExecutors)  as T
    }
}
