package warehouse.commusoft.com.commusoftwarehouse.activities.views.fragments.activities

import android.os.Bundle

import com.google.android.material.bottomnavigation.BottomNavigationView

import javax.inject.Inject

import warehouse.commusoft.com.commusoftwarehouse.MyApplication
import warehouse.commusoft.com.commusoftwarehouse.R
import warehouse.commusoft.com.commusoftwarehouse.TOKEN_KEY
import warehouse.commusoft.com.commusoftwarehouse.activities.di.module.NetworkModule
import warehouse.commusoft.com.commusoftwarehouse.activities.views.fragments.fragments.PartsDueInFragment
import warehouse.commusoft.com.commusoftwarehouse.interfaces.IView
import warehouse.commusoft.com.commusoftwarehouse.viewmodels.BaseViewModel
import warehouse.commusoft.com.commusoftwarehouse.views.fragments.PartSearchListDialogFragment
import warehouse.commusoft.com.commusoftwarehouse.views.fragments.PartsDueOutFragment
import warehouse.commusoft.com.commusoftwarehouse.views.fragments.PickListFragment

/**
 * The main screen: its toolbar carries the hosted screen's title and menu, and the bottom
 * navigation switches between parts due in, parts due out, pick lists and part lookup.
 */
class MainActivity : BaseActivity<BaseViewModel<IView>>() {

    @Inject
    lateinit var interceptor: NetworkModule.MyServiceInterceptor

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        MyApplication.component!!.inject(this)
        // After a restart the app comes straight here, so the saved token goes to the interceptor.
        interceptor.setSessionToken(sharedPreferences.getString(TOKEN_KEY, "")!!)
        setSupportActionBar(findViewById(R.id.toolbar))
        findViewById<BottomNavigationView>(R.id.navigation).setOnNavigationItemSelectedListener {
            showScreen(it.itemId)
            true
        }
        if (savedInstanceState == null) {
            showScreen(R.id.nav_partsduein)
        }
    }

    private fun showScreen(itemId: Int) {
        val fragment = when (itemId) {
            R.id.nav_partsdueout -> PartsDueOutFragment()
            R.id.nav_picklists -> PickListFragment()
            R.id.nav_partlookup -> PartSearchListDialogFragment()
            else -> PartsDueInFragment()
        }
        supportFragmentManager.beginTransaction().replace(R.id.container, fragment).commit()
    }

    override fun loadData() {
    }
}
