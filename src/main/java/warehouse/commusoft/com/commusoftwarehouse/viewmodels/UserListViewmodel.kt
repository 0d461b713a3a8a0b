/*
 * Loads one page of users from the REST API on a new thread and delivers the outcome to the
 * attached view on the main thread. Failures go through handleErrorAPIResponseMSG, a missing list
 * is reported through the view's error, and any non-null list, even an empty one, is passed to the
 * view's list handler.
 */
package warehouse.commusoft.com.commusoftwarehouse.viewmodels

import android.app.Application

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import warehouse.commusoft.com.commusoftwarehouse.BASE_URL
import warehouse.commusoft.com.commusoftwarehouse.handleErrorAPIResponseMSG
import warehouse.commusoft.com.commusoftwarehouse.activities.api.RestAPI
import warehouse.commusoft.com.commusoftwarehouse.interfaces.IUser
import warehouse.commusoft.com.commusoftwarehouse.interfaces.IView

class UserListViewmodel(application: Application, val restAPI: RestAPI)
    : BaseViewModel<IView>(application) {
    var setupDisposable: Disposable? = null

    /**
     * The view attached through the base class must be non-null and implement IUser.IUsersList
     * before a list arrives, since both branches cast it.
     */
    fun getUserlist(userlistpage: Int){
        setupDisposable = restAPI.getUsers(BASE_URL.plus("users"),userlistpage).subscribeOn(
                Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribeBy (
                        onError = {
                            handleErrorAPIResponseMSG(it, getApplication(),iView)
                        },
                        onSuccess = { response ->
                            response.users?.let {
                               if (it.isEmpty()){
                                   // Only page 1 counts as having no users; an empty later page
                                   // just marks the end. In both cases the empty list still
                                   // reaches the handler.
                                   if (userlistpage == 1){
                                       iView?.error("no users")
                                   }
                                   (iView as IUser.IUsersList).handleUserslistResponse(it)
                               }else{
                                   (iView as IUser.IUsersList).handleUserslistResponse(it)
                               }
                            }?: run {
                                iView?.error("no users list")
                            }
                        }
                )
        // Each call replaces setupDisposable, but the earlier subscription stays in
        // compositeDisposable.
        compositeDisposable.add(setupDisposable!!)
    }

}
