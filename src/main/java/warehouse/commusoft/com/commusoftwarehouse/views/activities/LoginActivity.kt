/*
 * Signs a user in and sends them on to the next screen. In onCreate it injects dependencies,
 * builds and attaches a SetupViewModel, and adds required-field checks to client id, username and
 * password. The login button picks a server base URL from the client id, saves it in shared
 * preferences and asks the view model for a token. Each resume looks for a stored token and client
 * id; if both exist it skips the form and checks a module instead. The handle methods either bring
 * back the form with an error or start the next activity in a cleared task.
 */
package warehouse.commusoft.com.commusoftwarehouse.views.activities

import android.os.Bundle
import android.view.View

import androidx.lifecycle.ViewModelProviders

import com.basgeekball.awesomevalidation.AwesomeValidation
import com.basgeekball.awesomevalidation.ValidationStyle
import com.bugsnag.android.Bugsnag

import javax.inject.Inject

import kotlinx.android.synthetic.main.login.*

import org.jetbrains.anko.clearTask
import org.jetbrains.anko.intentFor
import org.jetbrains.anko.newTask

import warehouse.commusoft.com.commusoftwarehouse.MyApplication
import warehouse.commusoft.com.commusoftwarehouse.R
import warehouse.commusoft.com.commusoftwarehouse.APPLICATION_ID_ANDROID
import warehouse.commusoft.com.commusoftwarehouse.APPLICATION_TABLET_ID_ANDROID
import warehouse.commusoft.com.commusoftwarehouse.BASE_URL
import warehouse.commusoft.com.commusoftwarehouse.CLIENT_ID_KEY
import warehouse.commusoft.com.commusoftwarehouse.PERMISSION_MARKASARRIVED
import warehouse.commusoft.com.commusoftwarehouse.PERMISSION_PICKLIST
import warehouse.commusoft.com.commusoftwarehouse.PERMISSION_SETUPPART
import warehouse.commusoft.com.commusoftwarehouse.QA_VERSION
import warehouse.commusoft.com.commusoftwarehouse.STOCKLOCATION_ID_KEY
import warehouse.commusoft.com.commusoftwarehouse.TOKEN_KEY
import warehouse.commusoft.com.commusoftwarehouse.USER_ID_KEY
import warehouse.commusoft.com.commusoftwarehouse.errorToast
import warehouse.commusoft.com.commusoftwarehouse.isTabletDevice
import warehouse.commusoft.com.commusoftwarehouse.neutralToast
import warehouse.commusoft.com.commusoftwarehouse.activities.api.api_requests.CheckModuleRequest
import warehouse.commusoft.com.commusoftwarehouse.activities.api.api_responses.ModuleEnabledResult
import warehouse.commusoft.com.commusoftwarehouse.activities.di.module.NetworkModule
import warehouse.commusoft.com.commusoftwarehouse.activities.views.fragments.activities.BaseActivity
import warehouse.commusoft.com.commusoftwarehouse.activities.views.fragments.activities.MainActivity
import warehouse.commusoft.com.commusoftwarehouse.api.api_requests.TokenRequest
import warehouse.commusoft.com.commusoftwarehouse.api.api_responses.Acces
import warehouse.commusoft.com.commusoftwarehouse.api.api_responses.TokenResponse
import warehouse.commusoft.com.commusoftwarehouse.interfaces.IUser
import warehouse.commusoft.com.commusoftwarehouse.interfaces.LoginI
import warehouse.commusoft.com.commusoftwarehouse.viewmodels.SetupViewModel
import warehouse.commusoft.com.commusoftwarehouse.viewmodels.factories.SetupFactory

class LoginActivity : BaseActivity<SetupViewModel>(), LoginI,
        IUser.IUsersPermissions {

    /**
     * Set by the inject call in onCreate. createViewModel hands it to the factory, and loginCheck
     * gives it the stored session token.
     */
    @Inject
    lateinit var interceptor: NetworkModule.MyServiceInterceptor
    lateinit var mAwesomeValidation: AwesomeValidation

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.login)
        // Injection must come before createViewModel, because the factory reads the lateinit
        // interceptor and would throw if it were still unset.
        MyApplication.component!!.inject(this)
        viewModel = createViewModel()
        viewModel?.attach(this)
        mAwesomeValidation = AwesomeValidation(ValidationStyle.TEXT_INPUT_LAYOUT)
        // The pattern needs at least one non-whitespace character, so an empty or all-blank field
        // fails with the required-field message.
        mAwesomeValidation.addValidation(clientid_input, "(?m)^\\s*\\S+[\\s\\S]*\$", getString(R.string.error_field_required))
        mAwesomeValidation.addValidation(username_input, "(?m)^\\s*\\S+[\\s\\S]*\$", getString(R.string.error_field_required))
        mAwesomeValidation.addValidation(password_input, "(?m)^\\s*\\S+[\\s\\S]*\$", getString(R.string.error_field_required))
        login_button.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Nothing is sent unless all three fields pass; otherwise the errors show on the
                // input layouts.
                if (mAwesomeValidation.validate()) {
                    content_View.visibility = View.GONE
                    progressview.show()
                    // Sent as the fourth field of the token request: the phone ID, or the tablet
                    // ID when isTabletDevice says so.
                    var deviceType: String = APPLICATION_ID_ANDROID
                    if (isTabletDevice(this@LoginActivity))
                        deviceType = APPLICATION_TABLET_ID_ANDROID
                    val editText = clientid_input.editText
                    if (editText != null) {
                        try {
                            // The default URL is set and saved first, so a client id that is not a
                            // number, or is 25000 or below, keeps it. For example " 30000 " trims
                            // to 30000 and switches to the US URL, while "12000" or "abc" leaves
                            // the default.
                            BASE_URL = getString(R.string.base_url)
                            sharedPreferences
                                    .edit()
                                    .putString("base_url", BASE_URL)
                                    .apply()
                            // Client ids above 25000 use the US server
                            if (editText.text.toString().trim().toInt() > 25000) {
                                BASE_URL = getString(R.string.us_base_url)
                                sharedPreferences
                                        .edit()
                                        .putString("base_url", BASE_URL)
                                        .apply()
                            }
                        } catch (e: NumberFormatException) {
                        }
                    }
                    // The request carries the raw, untrimmed field text, unlike the URL check
                    // above.
                    viewModel?.getToken(
                            TokenRequest(
                                    clientid_input.editText!!.text.toString(),
                                    username_input.editText!!.text.toString(),
                                    password_input.editText!!.text.toString(),
                                    deviceType)
                    )
                }
            }
        })

    }

    /**
     * The factory supplies the application, REST API, shared preferences and interceptor.
     * ViewModelProviders gives back the same instance for this activity across configuration
     * changes.
     */
    fun createViewModel(): SetupViewModel {
        return ViewModelProviders.of(this, SetupFactory(application as MyApplication, restApi, sharedPreferences, interceptor)).get(
                SetupViewModel::class.java)
    }

    /**
     * Runs on every resume. A missing token reads as "" and shows the form. A token plus a client
     * id restores the session and checks the module. A token without a client id leaves the screen
     * as it is.
     */
    fun loginCheck() {
        val clientid = sharedPreferences.getString(CLIENT_ID_KEY, "")
        val token = sharedPreferences.getString(TOKEN_KEY, "")
        if (token == "") {
            content_View.visibility = View.VISIBLE
        } else {
            if (clientid != "") {
                interceptor.setSessionToken(token!!)
                content_View.visibility = View.GONE
                progressview.show()
                // The stored client id has to be numeric for toInt to succeed.
                val moduleRequest: CheckModuleRequest = CheckModuleRequest(clientid!!.toInt(), 18)
                viewModel?.attach(this)
                viewModel?.checkModuleEnabled(moduleRequest)
            }
        }
    }


    override fun onResume() {
        super.onResume()
        loginCheck()
        if ("Production" != "Production")
            neutralToast(this, QA_VERSION)
    }


    override fun loadData() {
        TODO("not implemented")
    }

    /**
     * If the module is enabled, the view model is asked for the user's access list. Otherwise the
     * spinner stops, the form returns and a module error toast is shown.
     */
    override fun handleModuleResult(moduleEnabledResult: ModuleEnabledResult) {
        if (moduleEnabledResult.enabledResult!!) {
            viewModel?.getUseraccess()
        } else {
            progressview.hide()
            content_View.visibility = View.VISIBLE
            errorToast(this, getString(R.string.module_error))

        }
    }

    /**
     * Entries for PERMISSION_SETUPPART are skipped. Read access to mark-as-arrived or pick list in
     * any entry navigates once; without it anywhere in the list the form comes back with an error.
     */
    override fun handleUsersPermissionResponse(user: List<Acces>) {
        var access: Boolean = false
        for (acces in user) {
            if (acces.featureId == PERMISSION_SETUPPART) {
                continue
            }

            // && binds tighter than ||, so this reads as (mark-as-arrived and read) or (pick list
            // and read). An entry for either feature with readaccess false does not change access.
            if (acces.featureId == PERMISSION_MARKASARRIVED &&
                acces.readaccess ||
                acces.featureId == PERMISSION_PICKLIST &&
                acces.readaccess
            ) {
                access = true
            }
        }

        if (!access) {
            progressview.hide()
            content_View.visibility = View.VISIBLE
            errorToast(this, getString(R.string.permission_login_error))
            return
        }

        // A stored stock location of -1, the default when none is saved, means no warehouse has
        // been chosen yet. In that case Bugsnag gets the client and user ids and warehouse
        // selection opens; otherwise the main screen opens. newTask with clearTask empties the
        // back stack, so Back does not return to login.
        if (sharedPreferences.getInt(STOCKLOCATION_ID_KEY, -1) == -1) {
            Bugsnag.setUser(sharedPreferences.getString(CLIENT_ID_KEY, ""), "",
                    sharedPreferences.getString(USER_ID_KEY, ""))
            startActivity(intentFor<WareHouseSelectionActivity>().newTask().clearTask(), bundle)
        } else {
            startActivity(intentFor<MainActivity>().newTask().clearTask(), bundle)
        }
        return
    }

    /**
     * Only restores the form. No message is shown and loginResponse is not read.
     */
    override fun handleBadLoginResult(loginResponse: TokenResponse?) {
        progressview.hide()
        content_View.visibility = View.VISIBLE

    }

    /**
     * Same recovery and error text as a failed access check in handleUsersPermissionResponse.
     */
    override fun handleErrorUsersPermissionResponse() {
        progressview.hide()
        content_View.visibility = View.VISIBLE
        errorToast(this, getString(R.string.permission_login_error))
    }

}
