/*
 * Builds the dependency graph once at process start from an AppModule and a NetworkModule, both
 * given this application, and stores it where activities fetch it to inject themselves.
 */
package warehouse.commusoft.com.commusoftwarehouse

import android.app.Application

import warehouse.commusoft.com.commusoftwarehouse.activities.di.component.AppComponent
import warehouse.commusoft.com.commusoftwarehouse.activities.di.component.DaggerAppComponent
import warehouse.commusoft.com.commusoftwarehouse.activities.di.module.AppModule
import warehouse.commusoft.com.commusoftwarehouse.activities.di.module.NetworkModule

/**
 * Builds the one object graph that every screen injects itself from.
 */
class MyApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        component = DaggerAppComponent.builder()
            .appModule(AppModule(this))
            .networkModule(NetworkModule(this))
            .build()
    }

    companion object {
        /**
         * Null until onCreate runs; readers such as MainActivity use !! and would throw if they
         * ran earlier.
         */
        @JvmField
        var component: AppComponent? = null

        fun getComponent(): AppComponent? = component
    }
}
