/*
 * Base class for fragments that act as an IView. It holds a view model of type T plus injected
 * API, preferences, executors and repositories, and shows error, message and no-data toasts.
 * onAttach sets the shared base URL from stored preferences, creates and enables the connection
 * receiver, and builds a transition bundle. onDetach disables the receiver and detaches the view
 * model. networkManager is set only in onAttach, so error and onDetach depend on attach having run
 * first.
 */
package warehouse.commusoft.com.commusoftwarehouse.activities.views.fragments.fragments

import android.app.ActivityOptions
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log

import androidx.fragment.app.Fragment

import javax.inject.Inject

import warehouse.commusoft.com.commusoftwarehouse.AppExecutors
import warehouse.commusoft.com.commusoftwarehouse.BASE_URL
import warehouse.commusoft.com.commusoftwarehouse.ConnectionReciever
import warehouse.commusoft.com.commusoftwarehouse.R
import warehouse.commusoft.com.commusoftwarehouse.applicationTag
import warehouse.commusoft.com.commusoftwarehouse.errorToast
import warehouse.commusoft.com.commusoftwarehouse.neutralToast
import warehouse.commusoft.com.commusoftwarehouse.activities.api.RestAPI
import warehouse.commusoft.com.commusoftwarehouse.db.StockDueOutRepository
import warehouse.commusoft.com.commusoftwarehouse.db.StockRepostory
import warehouse.commusoft.com.commusoftwarehouse.interfaces.IView
import warehouse.commusoft.com.commusoftwarehouse.viewmodels.BaseViewModel

abstract class BaseFragment<T : BaseViewModel<IView>> : Fragment(), IView {


    /**
     * Nullable and never assigned here; subclasses set it, and the safe calls in onDetach skip
     * cleanup while it is still null.
     */
    var viewModel: T? = null
    /**
     * Assigned in onAttach; reading it before then, for example in error, throws because it is
     * lateinit.
     */
    lateinit var networkManager:
        ConnectionReciever
    @Inject
    lateinit var restApi: RestAPI
    @Inject
    lateinit var sharedPreferences: SharedPreferences
    @Inject
    lateinit var appExecutors: AppExecutors

    @Inject
    lateinit var stockRepostory: StockRepostory
    @Inject
    lateinit var stockRepostory_dueout: StockDueOutRepository
    var ctx: Context? = null

    /**
     * Subclasses supply their own loading; nothing in this class calls it.
     */
    abstract fun loadData()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onDetach() {
        super.onDetach()
        // Pairs with the enable call made in onAttach.
        networkManager.disable()
        // Pending subscriptions are disposed before the view model is detached from this view.
        viewModel?.compositeDisposable?.dispose()
        viewModel?.dettach()


        Log.d(applicationTag, "detached")

    }


    override fun onPause() {
        super.onPause()
    } //end onPause

    override fun onAttach(context: Context) {
        super.onAttach(context)

        ctx = context

        // A stored base_url is used if present, otherwise the base_url string resource; the result
        // overwrites the app-wide BASE_URL.
        context?.getSharedPreferences("commusoft_warehouse", Context.MODE_PRIVATE)?.let {
            BASE_URL = it.getString("base_url", getString(R.string.base_url))!!
        }

        // Uses the application context rather than the context passed to onAttach, and enables the
        // receiver at once so available reflects connectivity from attach onward.
        networkManager =
            ConnectionReciever(this.context!!.applicationContext).also {
            it.enable(this.context!!.applicationContext)
        }

        bundle = ActivityOptions.makeSceneTransitionAnimation(activity).toBundle()

    }

    override fun error(message:String?){

        // When the receiver reports no connection, the caller's message is dropped and the
        // no-internet string is shown instead.
        if(networkManager.available){
            errorToast(activity!!,message!!)
        }else{
            errorToast(activity!!,getString(R.string.error_internet_connection))
        }

    }

    override fun showMessage(message:String){

        neutralToast(activity!!,message)
    }


    override fun showNoData(){
        errorToast(activity!!,getString(R.string.nodataerror))
    }

    /**
     * Filled in onAttach with scene-transition options for the host activity, so it stays null
     * until attach.
     */
    var bundle: Bundle? = null

}
