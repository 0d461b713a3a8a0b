/*
 * Dagger component that joins the three modules into one singleton-scoped graph, so each
 * @Singleton provider in them yields one instance per component. NetworkModule supplies Gson,
 * OkHttp, Retrofit and the session interceptor, ApiModule the RestAPI proxy, and AppModule the
 * preferences, database, DAOs, repositories and executor. AppModule and NetworkModule take an
 * Application in their constructors, so whoever builds the component must pass both module
 * instances in; Dagger can create ApiModule itself. The inject overloads name the activities and
 * fragments meant to draw from this graph.
 */
package warehouse.commusoft.com.commusoftwarehouse.activities.di.component

import dagger.Component
import javax.inject.Singleton
import warehouse.commusoft.com.commusoftwarehouse.activities.di.module.ApiModule
import warehouse.commusoft.com.commusoftwarehouse.activities.di.module.AppModule
import warehouse.commusoft.com.commusoftwarehouse.activities.di.module.NetworkModule
import warehouse.commusoft.com.commusoftwarehouse.activities.views.fragments.activities.MainActivity
import warehouse.commusoft.com.commusoftwarehouse.activities.views.fragments.fragments.PartsDueInFragment
import warehouse.commusoft.com.commusoftwarehouse.views.activities.AddNewPartActivity
import warehouse.commusoft.com.commusoftwarehouse.views.activities.BarcodeScannerActivity
import warehouse.commusoft.com.commusoftwarehouse.views.activities.CreatePickListActivity
import warehouse.commusoft.com.commusoftwarehouse.views.activities.LoginActivity
import warehouse.commusoft.com.commusoftwarehouse.views.activities.PartDetailsActivity
import warehouse.commusoft.com.commusoftwarehouse.views.activities.WareHouseSelectionActivity
import warehouse.commusoft.com.commusoftwarehouse.views.fragments.BarcodePartSearchListFragment
import warehouse.commusoft.com.commusoftwarehouse.views.fragments.PartSearchListDialogFragment
import warehouse.commusoft.com.commusoftwarehouse.views.fragments.PartsDueOutFragment
import warehouse.commusoft.com.commusoftwarehouse.views.fragments.PartsDueinFilterFragment
import warehouse.commusoft.com.commusoftwarehouse.views.fragments.PartsDueoutFilterFragment
import warehouse.commusoft.com.commusoftwarehouse.views.fragments.PickListFragment

@Singleton
@Component(modules = [(AppModule::class), (NetworkModule::class), (ApiModule::class)])
interface AppComponent {
    /**
     * Kotlin picks the overload from the argument's static type, so a subclass matches only the
     * overload for the type it is passed as.
     */
    fun inject(addNewPartActivity: AddNewPartActivity) {}
    fun inject(barcodeScannerActivity: BarcodeScannerActivity) {}
    fun inject(barcodePartSearchListFragment: BarcodePartSearchListFragment) {}
    fun inject(partSearchListDialogFragment: PartSearchListDialogFragment) {}
    fun inject(loginActivity: LoginActivity) {}
    fun inject(mainActivity: MainActivity) {}
    fun inject(partDetailsActivity: PartDetailsActivity) {}
    fun inject(partsDueInFragment: PartsDueInFragment) {}
    fun inject(partsDueOutFragment: PartsDueOutFragment) {}
    fun inject(wareHouseActivity: WareHouseSelectionActivity) {}
    fun inject(filterFragment: PartsDueinFilterFragment) {}
    fun inject(partsDueoutFilterFragment: PartsDueoutFilterFragment) {}
    fun inject(createPickListActivity: CreatePickListActivity) {}
    fun inject(pickListFragment: PickListFragment) {}
}
