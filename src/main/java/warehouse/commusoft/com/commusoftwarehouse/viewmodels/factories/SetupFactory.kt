/*
 * Lets a ViewModelProvider create a SetupViewModel with the application, REST client, shared
 * preferences and the optional service interceptor supplied to the constructor.
 */
package warehouse.commusoft.com.commusoftwarehouse.viewmodels.factories

import android.content.SharedPreferences

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import warehouse.commusoft.com.commusoftwarehouse.MyApplication
import warehouse.commusoft.com.commusoftwarehouse.activities.api.RestAPI
import warehouse.commusoft.com.commusoftwarehouse.activities.di.module.NetworkModule
import warehouse.commusoft.com.commusoftwarehouse.viewmodels.SetupViewModel

open class SetupFactory(private val mApplication: MyApplication, val restAPI: RestAPI,
                        val sharedPreferences: SharedPreferences, val interceptor: NetworkModule.MyServiceInterceptor?)
    : ViewModelProvider.NewInstanceFactory() {
    /**
     * The interceptor may be null and is passed on as is. modelClass is ignored and the cast to T
     * is unchecked, so ask only for SetupViewModel.
     */
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        return SetupViewModel(mApplication,  restAPI, sharedPreferences,interceptor)as T
    }
}
