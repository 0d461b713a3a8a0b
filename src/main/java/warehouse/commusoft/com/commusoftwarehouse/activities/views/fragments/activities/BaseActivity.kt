/*
 * Connects each subclass activity to shared services: onCreate loads the server base URL from
 * private preferences into BASE_URL, starts connectivity tracking and prepares scene-transition
 * options, while the injected fields stay unset until the subclass injects itself. error relies on
 * the tracked connectivity to pick its message, and onDestroy releases the receiver and the view
 * model's subscriptions.
 */
package warehouse.commusoft.com.commusoftwarehouse.activities.views.fragments.activities

import android.app.ActivityOptions
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import javax.inject.Inject

import warehouse.commusoft.com.commusoftwarehouse.AppExecutors
import warehouse.commusoft.com.commusoftwarehouse.BASE_URL
import warehouse.commusoft.com.commusoftwarehouse.ConnectionReciever
import warehouse.commusoft.com.commusoftwarehouse.R
import warehouse.commusoft.com.commusoftwarehouse.errorToast
import warehouse.commusoft.com.commusoftwarehouse.neutralToast
import warehouse.commusoft.com.commusoftwarehouse.activities.api.RestAPI
import warehouse.commusoft.com.commusoftwarehouse.db.StockRepostory
import warehouse.commusoft.com.commusoftwarehouse.interfaces.IView
import warehouse.commusoft.com.commusoftwarehouse.viewmodels.BaseViewModel

/**
 * Base for activities that show messages through IView, as BaseFragment does for fragments.
 * Subclasses inject themselves, supply the view model and loadData; the network receiver is set up
 * in onCreate and torn down in onDestroy.
 */
abstract class BaseActivity<T : BaseViewModel<IView>> : AppCompatActivity(), IView {

    var viewModel: T? = null
    lateinit var networkManager: ConnectionReciever
    /**
     * The four injected fields are lateinit: reading any of them before the subclass calls inject,
     * which MainActivity does after super.onCreate, throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var restApi: RestAPI
    @Inject
    lateinit var executors: AppExecutors
    @Inject
    lateinit var sharedPreferences: SharedPreferences
    @Inject
    lateinit var stockRepostory: StockRepostory

    /**
     * Scene-transition options for starting other activities, built in onCreate; null before that.
     */
    var bundle: Bundle? = null

    abstract fun loadData()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Falls back to the base_url string resource when no address is saved, so the !! does not
        // fail on a missing key.
        getSharedPreferences("commusoft_warehouse", Context.MODE_PRIVATE).let {
            BASE_URL = it.getString("base_url", getString(R.string.base_url))!!
        }
        networkManager = ConnectionReciever(applicationContext).also {
            it.enable(applicationContext)
        }
        bundle = ActivityOptions.makeSceneTransitionAnimation(this).toBundle()
    }

    override fun onDestroy() {
        super.onDestroy()
        networkManager.disable()
        viewModel?.compositeDisposable?.dispose()
        viewModel?.dettach()
    }

    override fun error(message: String?) {
        // Offline, the given message is replaced with a generic connection error; online, a null
        // message throws at !!.
        if (networkManager.available) {
            errorToast(this, message!!)
        } else {
            errorToast(this, getString(R.string.error_internet_connection))
        }
    }

    override fun showMessage(message: String) {
        neutralToast(this, message)
    }

    override fun showNoData() {
        errorToast(this, getString(R.string.nodataerror))
    }
}
