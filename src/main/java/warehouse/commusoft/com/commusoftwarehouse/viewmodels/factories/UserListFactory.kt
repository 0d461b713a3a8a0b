/*
 * Lets a ViewModelProvider create a UserListViewmodel with the application and REST client given
 * here. modelClass is ignored and the cast is unchecked, so request only UserListViewmodel.
 */
package warehouse.commusoft.com.commusoftwarehouse.viewmodels.factories

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import warehouse.commusoft.com.commusoftwarehouse.MyApplication
import warehouse.commusoft.com.commusoftwarehouse.activities.api.RestAPI
import warehouse.commusoft.com.commusoftwarehouse.viewmodels.UserListViewmodel

open class UserListFactory(private val mApplication: MyApplication, val restAPI: RestAPI)
    : ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        return UserListViewmodel(mApplication,  restAPI)as T
    }
}
