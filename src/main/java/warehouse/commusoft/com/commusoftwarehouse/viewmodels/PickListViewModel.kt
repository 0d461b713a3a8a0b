/*
 * Sends pick-list and user requests through RestAPI, each to a fixed endpoint formed by appending
 * a path to BASE_URL, and routes the results to the attached view. Each method builds one request,
 * stores its subscription in picklistDisposable and adds it to compositeDisposable. Successes go
 * to the matching IPickList handler or a view message, while failures first pass through
 * handleErrorAPIResponseMSG and then reach an error handler or message on the view. Only
 * getAllUsersPickList keeps state between calls, by caching the last non-empty users list.
 */
package warehouse.commusoft.com.commusoftwarehouse.viewmodels

import android.app.Application
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import warehouse.commusoft.com.commusoftwarehouse.BASE_URL
import warehouse.commusoft.com.commusoftwarehouse.MyApplication
import warehouse.commusoft.com.commusoftwarehouse.R
import warehouse.commusoft.com.commusoftwarehouse.activities.api.RestAPI
import warehouse.commusoft.com.commusoftwarehouse.adapters.PickListHeaderItem
import warehouse.commusoft.com.commusoftwarehouse.adapters.PickListPartItem
import warehouse.commusoft.com.commusoftwarehouse.api.api_requests.AddPickListRequest
import warehouse.commusoft.com.commusoftwarehouse.api.api_requests.DeletePartFromPicklistRequest
import warehouse.commusoft.com.commusoftwarehouse.api.api_requests.DeletePickListRequest
import warehouse.commusoft.com.commusoftwarehouse.api.api_responses.Users
import warehouse.commusoft.com.commusoftwarehouse.handleErrorAPIResponseMSG
import warehouse.commusoft.com.commusoftwarehouse.interfaces.IPickList
import warehouse.commusoft.com.commusoftwarehouse.interfaces.IView

/**
 * Each callback casts iView to the IPickList interface for that request, so the attached view
 * must implement it or the cast throws. Requests run on a new thread and deliver results on the
 * main thread.
 */
class PickListViewModel(val application: MyApplication, val restAPI: RestAPI) : BaseViewModel<IView>(application) {

    /**
     * Holds only the most recent subscription, since every request method overwrites it; earlier
     * ones remain reachable through compositeDisposable.
     */
    var picklistDisposable: Disposable? = null

    /**
     * Written only by getAllUsersPickList and only with a non-empty list; null means nothing has
     * been cached yet.
     */
    var users: List<Users>? = null

    fun createPickList(addPickListRequest: AddPickListRequest) {
               // onSuccess receives the single response value, which is passed to the view
               // unchanged.
               picklistDisposable= restAPI.createUserPickList(BASE_URL + "mob_createuserpicklists", addPickListRequest)
               .subscribeOn(Schedulers.newThread())
               .observeOn(AndroidSchedulers.mainThread())
               .subscribeBy(
                       onSuccess = { myResponse ->
                           (iView as IPickList.ICreatePickListResponse).handleCreatePickListResponse(myResponse)
                       },
                       onError = {
                           handleErrorAPIResponseMSG(it,getApplication(),iView)
                           (iView as IPickList.ICreatePickListResponse).handleCreatePickListErrorResponse()
                       }
               )
        // If compositeDisposable is already disposed, RxJava disposes the added subscription at
        // once; getAllUsersPickList is the one method here that swaps in a fresh container first.
        compositeDisposable.add(picklistDisposable!!)
    }

    fun getUsersList(page: Int) {
        // page is passed straight to the API; results are neither merged with earlier pages nor
        // stored in users.
        picklistDisposable= restAPI.getUsers(BASE_URL + "users",page).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onSuccess = { myResponse ->
                            if(myResponse.users != null) {
                                (iView as IPickList.IUserList).handleUsersListResponse(myResponse.users)
                            }else
                           iView?.error(application.getString(R.string.error_data_load))
                        },
                        onError = {
                            handleErrorAPIResponseMSG(it,getApplication(),iView)
                            iView?.showMessage(application.getString(R.string.pull_to_refresh))
                        }
                )
        compositeDisposable.add(picklistDisposable!!)
    }

    /**
     * With users cached and shouldRefresh false, the view gets the cached list at once and no
     * request is made, whatever pickListLocation is passed.
     */
    fun getAllUsersPickList(pickListLocation: Int, shouldRefresh: Boolean) {

        // Serve the cached users unless a refresh is requested
        if(users != null && !shouldRefresh){
            (iView as IPickList.IAllUserPickList).handleAllUsersPickListResponse(users!!)
            return
        }
        else if (compositeDisposable.isDisposed) compositeDisposable = CompositeDisposable()
        // A disposed compositeDisposable is replaced, so this request joins a live container
        // together with the earlier subscriptions still in flight.
        picklistDisposable= restAPI.getAllUsersPicklists(BASE_URL + "mob_users_picklists", pickListLocation).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onSuccess = { myResponse ->
                            if(myResponse.users != null){
                            // An empty list shows the nopicklist error and is still handed to the
                            // view, but it is not cached, so the next call without refresh
                            // requests again.
                            if(myResponse.users.isEmpty()) {
                                iView?.error(application.getString(R.string.nopicklist))
                                (iView as IPickList.IAllUserPickList).handleAllUsersPickListResponse(myResponse.users)
                            } else {
                                // Caching before the handler runs means the handler and later
                                // non-refresh calls see the same list.
                                users = myResponse.users
                                (iView as IPickList.IAllUserPickList).handleAllUsersPickListResponse(users!!)
                            }
                            }else
                                iView?.error(application.getString(R.string.error_data_load))
                        },
                        onError = {
                            handleErrorAPIResponseMSG(it,getApplication(),iView)
                            iView?.showMessage(application.getString(R.string.pull_to_refresh))
                        }
                )
        compositeDisposable.add(picklistDisposable!!)
    }

    /**
     * pickListHeaderItem and index are handed back to the view only when the request fails.
     */
    fun deletePicklist(deletePickListRequest: DeletePickListRequest, pickListHeaderItem: PickListHeaderItem, index: Int) {
        // deletePickList completes without a value, so success arrives through onComplete and only
        // shows a confirmation message.
        picklistDisposable= restAPI.deletePickList(BASE_URL + "mob_deleteuserpicklists", deletePickListRequest).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onComplete = {
                            iView!!.showMessage(getApplication<Application>().getString(R.string.picklist_delete_success))
                        },
                        onError = {
                            handleErrorAPIResponseMSG(it,getApplication(),iView)
                            (iView as IPickList.IDeleteResponse).handleDeleteErrorPickListResponse(pickListHeaderItem,index)
                        }
                )
        compositeDisposable.add(picklistDisposable!!)
    }

    /**
     * Unlike deletePicklist, success both shows a message and calls
     * handleDeletePartFromPickListResponse with the same item and index.
     */
    fun deletePartFromPickList(deletePartFromPicklistRequest: DeletePartFromPicklistRequest, picklistpartItem: PickListPartItem, index: Int) {
        // iView!! in onComplete throws if no view is attached when the request completes.
        picklistDisposable= restAPI.deletePartFromPicklist(BASE_URL + "mob_deletepartfrompicklists", deletePartFromPicklistRequest).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onComplete = {
                            iView!!.showMessage(getApplication<Application>().getString(R.string.picklist_part_delete_success))
                            (iView as IPickList.IDeleteResponse).handleDeletePartFromPickListResponse(picklistpartItem,index)
                        },
                        onError = {
                            handleErrorAPIResponseMSG(it,getApplication(),iView)
                            (iView as IPickList.IDeleteResponse).handleDeletePartFromPickErrorListResponse(picklistpartItem,index)

                        }
                )
        compositeDisposable.add(picklistDisposable!!)
    }

}
