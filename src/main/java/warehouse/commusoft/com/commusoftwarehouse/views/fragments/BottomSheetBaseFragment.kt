/*
 * Shows the view-model's errors, messages and empty results as toasts on the host activity. The
 * connection receiver is created and enabled in onAttach and disabled in onDetach, so error works
 * only while the fragment is attached.
 */
package warehouse.commusoft.com.commusoftwarehouse.views.fragments

import android.app.ActivityOptions
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import javax.inject.Inject

import warehouse.commusoft.com.commusoftwarehouse.ConnectionReciever
import warehouse.commusoft.com.commusoftwarehouse.R
import warehouse.commusoft.com.commusoftwarehouse.errorToast
import warehouse.commusoft.com.commusoftwarehouse.neutralToast
import warehouse.commusoft.com.commusoftwarehouse.activities.api.RestAPI
import warehouse.commusoft.com.commusoftwarehouse.interfaces.IView
import warehouse.commusoft.com.commusoftwarehouse.viewmodels.BaseViewModel

/**
 * Subclasses assign viewModel; this class only declares it, so it stays null until they do.
 */
open class BottomSheetBaseFragment<T : BaseViewModel<IView>> : BottomSheetDialogFragment() ,IView{

    @Inject
    lateinit var sharedPreferences: SharedPreferences

    @Inject
    lateinit var restApi: RestAPI

    var bundle: Bundle? = null

    var ctx: Context? = null
    /**
     * Set in onAttach; reading it earlier, for example by calling error, throws
     * UninitializedPropertyAccessException.
     */
    lateinit var networkManager: ConnectionReciever

    var viewModel: T? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        ctx = context
        networkManager = ConnectionReciever(ctx!!)
        networkManager.enable(ctx!!)

        // Builds the scene-transition options from the host activity at attach time.
        bundle = ActivityOptions.makeSceneTransitionAnimation(activity).toBundle()
    }

    /**
     * Unregisters the connection receiver that onAttach registered, so no attach leaves one behind.
     */
    override fun onDetach() {
        super.onDetach()
        networkManager.disable()
    }

    override fun error(message: String?) {
        // When the receiver reports unavailable, the caller's message is replaced by the fixed
        // connection-error string.
        if (networkManager.available) {
            // The safe call skips the toast when no activity is attached.
            activity?.let { it.errorToast(message!!) }
        } else {
            activity?.let { it.errorToast(getString(R.string.error_internet_connection)) }
        }
    }

    override fun showMessage(message: String) {
      activity?.let { it.neutralToast(message) }
    }

    override fun showNoData() {
        activity?.let { it.errorToast(getString(R.string.nodataerror)) }
    }
}
