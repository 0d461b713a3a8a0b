/*
 * Wraps the warehouse app's REST calls for login and setup and hands each result to the attached
 * view. Each call follows the same path: the request runs on a background scheduler, the result
 * comes back on the main thread, and it reaches the view after a cast to the interface that screen
 * implements. A successful getToken stores the session and then starts checkModuleEnabled, so the
 * module check only runs after the login has succeeded. Every subscription is added to
 * compositeDisposable, and found stock locations are kept for later calls.
 */
package warehouse.commusoft.com.commusoftwarehouse.viewmodels

import android.app.Application
import android.content.SharedPreferences
import android.util.Log
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import warehouse.commusoft.com.commusoftwarehouse.BASE_URL
import warehouse.commusoft.com.commusoftwarehouse.CLIENT_ID_KEY
import warehouse.commusoft.com.commusoftwarehouse.R
import warehouse.commusoft.com.commusoftwarehouse.TOKEN_KEY
import warehouse.commusoft.com.commusoftwarehouse.USER_ID_KEY
import warehouse.commusoft.com.commusoftwarehouse.applicationTag
import warehouse.commusoft.com.commusoftwarehouse.errorToast
import warehouse.commusoft.com.commusoftwarehouse.handleErrorAPIResponseMSG
import warehouse.commusoft.com.commusoftwarehouse.activities.api.RestAPI
import warehouse.commusoft.com.commusoftwarehouse.activities.api.api_requests.CheckModuleRequest
import warehouse.commusoft.com.commusoftwarehouse.activities.api.api_responses.ModuleEnabledResult
import warehouse.commusoft.com.commusoftwarehouse.activities.di.module.NetworkModule
import warehouse.commusoft.com.commusoftwarehouse.api.api_requests.TokenRequest
import warehouse.commusoft.com.commusoftwarehouse.api.api_responses.TokenResponse
import warehouse.commusoft.com.commusoftwarehouse.api.api_responses.WareHouseLocationsResponse
import warehouse.commusoft.com.commusoftwarehouse.interfaces.IParts
import warehouse.commusoft.com.commusoftwarehouse.interfaces.IUser
import warehouse.commusoft.com.commusoftwarehouse.interfaces.IView
import warehouse.commusoft.com.commusoftwarehouse.interfaces.LoginI

/**
 * The interceptor receives the session id after a successful login, so later requests can carry
 * it.
 */
class SetupViewModel (application: Application, val restAPI: RestAPI, val sharedPreferences: SharedPreferences,val interceptor: NetworkModule.MyServiceInterceptor?):BaseViewModel<IView>(application) {
    /**
     * Each call overwrites this field with its newest subscription, so the earlier subscriptions
     * can only be reached through compositeDisposable.
     */
    var setupDisposable: Disposable? = null
    /**
     * Holds the last non-empty list of stock locations; an empty or missing list from the server
     * never replaces it.
     */
    var stocklocations: List<WareHouseLocationsResponse.Stocklocation>?=null
    //get token from server
    fun getToken(tokenRequest: TokenRequest){
        // A failed request is reported as TokenResponse(-1,"",""). A response without session_id
        // shows its message as a toast, and also goes to handleBadLoginResult when error_code is
        // present. A response with neither session_id nor message reports nothing.
        setupDisposable = restAPI.getToken("${BASE_URL}getToken",tokenRequest)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onError = {
                            handleErrorAPIResponseMSG(it,getApplication(),iView)
                            (iView as LoginI)?.handleBadLoginResult(TokenResponse(-1,"",""))
                        },
                        onSuccess = { response ->
                            response.session_id?.let { sessionId ->
                                //set key to service interceptor
                                interceptor!!.setSessionToken(sessionId)

                                // Saves the client id, username and session token together;
                                // apply() writes them to disk asynchronously.
                                sharedPreferences.edit().putString(CLIENT_ID_KEY,tokenRequest.clientId)
                                        .putString(USER_ID_KEY,tokenRequest.username)
                                        .putString(TOKEN_KEY,sessionId)
                                        .apply()
                                // Integer.parseInt needs a numeric clientId; for example "12"
                                // becomes 12, but a non-numeric value throws
                                // NumberFormatException.
                                checkModuleEnabled(CheckModuleRequest(Integer.parseInt(tokenRequest.clientId),18))
                            }?:kotlin.run {
                                response.message?.let{message->
                                  response.error_code?.let {
                                      //Delegate the error for the login Screen to resolve
                                      (iView as LoginI)?.handleBadLoginResult(response)
                                  }
                                  getApplication<Application>().errorToast(message)

                                }
                            }
                        }
                )
        compositeDisposable.add(setupDisposable!!)
    }

    /*
    * check module is enabled for the login client
    * */
    fun checkModuleEnabled(checkModuleRequest: CheckModuleRequest){
        // A failed check still calls handleModuleResult, with ModuleEnabledResult(true), so the
        // view gets the same kind of result as on success.
        setupDisposable = restAPI.checkModuleStatus("${BASE_URL}mob_checkmodulestatuses", checkModuleRequest)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onError = {
                            handleErrorAPIResponseMSG(it,getApplication(),iView)
                            (iView!! as LoginI).handleModuleResult(ModuleEnabledResult(true))
                        },
                        onSuccess = {
                            Log.d("warehouse",it.enabledResult.toString())
                            (iView!! as LoginI).handleModuleResult(it)

                        }
                )
        compositeDisposable.add(setupDisposable!!)

        // The steps below only write to the log and have no effect on the module check. This
        // lambda turns "bellerin" into "cellerin".
        val replaceBWithC = {s:String->
            s.replace("b","c")
        }
        Log.d(applicationTag,replaceBWithC("bellerin"))

        //chainging extensions
        val users_id:ArrayList<Int> = arrayListOf<Int>(1,2,4,54,32)
        // Removes every 2 and logs "1, 4, 54, 32"; users_id itself stays unchanged.
        users_id.filter {
            it!=2
        }.also { t->
            Log.d(applicationTag,t.joinToString())
        }
        var filtered:ArrayList<Int>
        // Keeps an item only when it is a multiple of 3 and dividebytwo returns 4 for it.
        filtered = users_id.filterme(invokeMultipleMethod = {isMultipleOf(it, multipleOf = 3)},
            anotherMethod = {dividebytwo(it)})
        Log.d(applicationTag,filtered.joinToString())
    }

    //@rdb 251121
    fun getPicklistStatus(){
        // The view hears nothing when the response has a null status.
        setupDisposable = restAPI.getPicklistStatus("${BASE_URL}mob_pickingliststatus")
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onError = {
                            iView?.error(getApplication<Application>().getString(R.string.error_data_load))
                        },
                        onSuccess = {
                            it.status?.let {
                                (iView as IParts.IPicklistStatus)?.handlePicklistStatusResponse(it)
                            }
                        }
                )
        compositeDisposable.add(setupDisposable!!)
    }
    /**
     * Once locations are cached, the view gets them right away without a request, and
     * location_filter is ignored.
     */
    fun getWarehouseLocations(location_filter:String = ""){
        stocklocations?.let {
            (iView as LoginI.warehouseIView)?.processWareHouseLocations(it)
        } ?: run {
            setupDisposable = restAPI.getStockLocations("${BASE_URL}mob_stocklocations",location_filter)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .delaySubscription(3,TimeUnit.SECONDS)
                    .subscribeBy(
                            onError = {
                                handleErrorAPIResponseMSG(it,getApplication(),iView)
                            },
                            onSuccess = {
                                it.stocklocations?.let {
                                    // An empty list is not cached, so the next call requests the
                                    // locations again. The view still gets the empty list, after
                                    // the error message.
                                    if(it.isEmpty()){
                                        iView?.error(getApplication<Application>().getString(R.string.nolocations))
                                        (iView as LoginI.warehouseIView)?.processWareHouseLocations(it)
                                    }else{
                                        stocklocations= it
                                        (iView as LoginI.warehouseIView)?.processWareHouseLocations(it)
                                    }
                                }?: kotlin.run {
                                    // A null list is treated as a load error.
                                    iView?.error(getApplication<Application>().getString(R.string.error_data_load))
                                }
                            }
                    )
            compositeDisposable.add(setupDisposable!!)
        }
    }
    fun getUseraccess(){
        // On error the view gets handleErrorUsersPermissionResponse; a successful response with
        // null access reports nothing.
        setupDisposable = restAPI.getUseraccess("${BASE_URL}useraccessforwarehousefeatures")
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onError = {
                            handleErrorAPIResponseMSG(it,getApplication(),iView)
                            (iView as IUser.IUsersPermissions)?.handleErrorUsersPermissionResponse()

                        },
                        onSuccess = {
                            it.access?.let {
                                (iView as IUser.IUsersPermissions)?.handleUsersPermissionResponse(it)
                            }
                        }
                )
        compositeDisposable.add(setupDisposable!!)
    }
    /**
     * Returns the remainder after dividing by 2, not the quotient. For example, 7 gives 1, and -3
     * gives -1, because Kotlin's % takes the sign of the dividend.
     */
    fun dividebytwo(number: Int): Int{
        return number%2
    }
     /**
      * Declared as a member extension, so it can only be called inside this class. It builds a new
      * list in the original order and leaves the receiver unchanged.
      */
     fun <T> ArrayList<T>.filterme(invokeMultipleMethod:(T)-> Boolean, anotherMethod: (T)->Int):ArrayList<T>{
             return arrayListOf<T>().apply {
                 for(item in this@filterme){
                     // Both lambdas must accept an item; anotherMethod is only called when
                     // invokeMultipleMethod returns true.
                     if(invokeMultipleMethod.invoke(item) && anotherMethod(item)==4){
                         add(item)
                     }
                 }
             }
      }
    /**
     * For example, isMultipleOf(9, 3) is true; a multipleOf of 0 throws ArithmeticException.
     */
    fun isMultipleOf(number: Int,multipleOf: Int):Boolean{
        return number%multipleOf==0
    }

}
