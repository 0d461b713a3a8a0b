/*
 * Runs part searches and part-detail lookups against the REST API on a new thread and delivers
 * results on the main thread. Each result goes to the attached view, cast to the matching IParts
 * interface, so callers must first attach a view that implements it. Both methods store their
 * request in partsSearchDisposable and add it to the inherited composite, so dettach or onCleared
 * cancels them.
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
import warehouse.commusoft.com.commusoftwarehouse.handleErrorAPIResponseMSG
import warehouse.commusoft.com.commusoftwarehouse.interfaces.IParts
import warehouse.commusoft.com.commusoftwarehouse.interfaces.IView

class PartsSearchViewModel(val application: MyApplication, val restAPI: RestAPI
) : BaseViewModel<IView>(application) {

    /**
     * Holds the latest request from either method. searchParts disposes it before starting, so a
     * new search also cancels a pending detail lookup.
     */
    var partsSearchDisposable: Disposable? =null

    fun searchParts(descriptionText: String) {
        // A newer search replaces the one still in flight, so older results can't overwrite it.
        partsSearchDisposable?.dispose()
        // Uses a new composite only once dettach or onCleared disposed the previous one, so
        // requests still in flight stay tracked by the one dettach disposes.
        if (compositeDisposable.isDisposed) compositeDisposable = CompositeDisposable()
        // View callbacks run on the main thread. On success, a null parts list reports a load
        // error instead of calling the search handler.
        partsSearchDisposable = restAPI.searchParts(BASE_URL + "mob_get_all_parts", descriptionText)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = {
                    handleErrorAPIResponseMSG(it, getApplication<Application>(), iView)
                    iView!!.showMessage(application.getString(R.string.pull_to_refresh))
                },
                onSuccess = {
                    it.parts?.let {
                        (iView as IParts.IPartsSearch).handlePartsSearchResponse(it)
                    } ?: iView?.error(application.getString(R.string.error_data_load))
                }
            )
        compositeDisposable.add(partsSearchDisposable!!)
    }

    /**
     * Builds the URL from the part ID. For example, ID 42 requests BASE_URL + "partsandprices/42".
     */
    fun getPartDetails(partId: Int) {
        val url = BASE_URL + "partsandprices/" + partId
        partsSearchDisposable = restAPI.getpartdetails(url)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = {
                    handleErrorAPIResponseMSG(it, getApplication<Application>(), iView)
                },
                onSuccess = {
                    it?.let {
                        (iView as IParts.IPartDetails).handlePartdetailsResponse(it)
                    } ?: run {
                        (iView as IParts.IPartDetails).handlePartdetailsResponse(it)
                        // When the response is null, the details handler still receives null, and
                        // then a server error message is shown.
                        iView?.error(application.getString(R.string.server_error_on_action))
                    }
                }
            )
        compositeDisposable.add(partsSearchDisposable!!)
    }
}
