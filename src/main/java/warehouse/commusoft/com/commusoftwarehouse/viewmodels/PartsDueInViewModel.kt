/*
 * Drives the parts-due-in screens: it sends requests through restAPI, receives each response on
 * the main thread and passes it to the attached view, iView, cast to the IParts interface that
 * each method needs. Unfiltered due-in lists are cached in stockRepostory, and filtered lists go
 * straight to the view. Marking a part as available, from the list or from a barcode scan, first
 * notifies the view and then removes or updates the stored part on the disk executor. Every
 * request subscription goes into compositeDisposable, while partsdueinDisposable keeps only the
 * latest one. The filter values and the repository-backed part lists are exposed as LiveData.
 */
package warehouse.commusoft.com.commusoftwarehouse.viewmodels

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import java.net.URLEncoder

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

import warehouse.commusoft.com.commusoftwarehouse.AppExecutors
import warehouse.commusoft.com.commusoftwarehouse.BASE_URL
import warehouse.commusoft.com.commusoftwarehouse.MyApplication
import warehouse.commusoft.com.commusoftwarehouse.R
import warehouse.commusoft.com.commusoftwarehouse.handleErrorAPIResponseMSG
import warehouse.commusoft.com.commusoftwarehouse.handlePartsCheckInError
import warehouse.commusoft.com.commusoftwarehouse.activities.api.RestAPI
import warehouse.commusoft.com.commusoftwarehouse.adapters.PartDueInFlexItem
import warehouse.commusoft.com.commusoftwarehouse.adapters.PartScannedItem
import warehouse.commusoft.com.commusoftwarehouse.api.api_requests.LinkBarcodeToPartRequest
import warehouse.commusoft.com.commusoftwarehouse.api.api_requests.MarkPartAvailableRequest
import warehouse.commusoft.com.commusoftwarehouse.api.api_requests.PartsDueInRequest
import warehouse.commusoft.com.commusoftwarehouse.api.api_responses.Part
import warehouse.commusoft.com.commusoftwarehouse.api.api_responses.PartsDueInResponse
import warehouse.commusoft.com.commusoftwarehouse.db.StockRepostory
import warehouse.commusoft.com.commusoftwarehouse.interfaces.IParts
import warehouse.commusoft.com.commusoftwarehouse.interfaces.IView
import warehouse.commusoft.com.commusoftwarehouse.models.PartDueinFilter

/**
 * The view held in iView must implement the IParts sub-interface that each callback casts to:
 * IPartsDueIn for filtered loads and markPartAsAvailable, IPartsDueInBarcode for
 * markPartAsAvailableFromBarcode, and IBarcodeScan for the barcode lookup and link calls. If the
 * view is null or of another type, the cast throws.
 */
class PartsDueInViewModel(val application: MyApplication,
                          val restAPI: RestAPI, val executors: AppExecutors,
                          val stockRepostory: StockRepostory) :
    BaseViewModel<IView>(application) {

    /**
     * Each request method overwrites this field, so it points only to the most recent
     * subscription. compositeDisposable keeps every subscription, so disposing this field alone
     * cancels just the last request started.
     */
    var partsdueinDisposable: Disposable? = null

    /**
     * Holds the filter the user last chose, so observers can react whenever
     * setPartsDueinFiltervalues replaces it.
     */
    val partsduein_filtervalues: MutableLiveData<PartDueinFilter> = MutableLiveData()


    /**
     * Obtained once at construction from stockRepostory. Unfiltered calls to getPartsDueIn rewrite
     * the stored parts behind it.
     */
    val partsLiveData: LiveData<ArrayList<Part>>? = stockRepostory.getPartsLiveData()
    /**
     * Filled only by getPartsDueInFromPartID, which delivers its lookup result here with
     * postValue.
     */
    var partsFilteredLiveData: MutableLiveData<ArrayList<Part>> = MutableLiveData()

    /**
     * Assigning value is synchronous, so under LiveData's rules this must be called on the main
     * thread.
     */
    fun setPartsDueinFiltervalues(item: PartDueinFilter) {
        partsduein_filtervalues.value = item
    }

    /**
     * Returns the mutable holder typed as LiveData, so callers can observe it but cannot set it.
     */
    fun getPartsDueinFiltervalues(): LiveData<PartDueinFilter> {
        return partsduein_filtervalues
    }

    /**
     * hasFilters chooses where a successful result goes: false replaces the stored parts in
     * stockRepostory, true hands the list straight to the view.
     */
    fun getPartsDueIn(
        partsDueInRequest: PartsDueInRequest,
        hasFilters: Boolean
    ) {
        // Subscribes on the io scheduler and observes on the main thread, so both the network call
        // and the view callbacks run on suitable threads.
        partsdueinDisposable =
            restAPI.getPartsDueIn(BASE_URL + "mob_partsdueins", partsDueInRequest)
                .subscribeOn(
                    Schedulers.io()
                )
                .observeOn(
                    AndroidSchedulers.mainThread()
                )
                .subscribeBy(
                    onError = {
                        handleErrorAPIResponseMSG(it, getApplication<Application>(), iView)
                        iView!!.showMessage(application.getString(R.string.pull_to_refresh))
                    },
                    onSuccess = {
                        if (it.partsduein != null) {
                            // An empty list shows the nopartsdue message but does not stop
                            // processing, so an empty unfiltered response still clears the stored
                            // parts and inserts nothing.
                            if (it.partsduein.isEmpty())
                                iView?.error(application.getString(R.string.nopartsdue))
                            // A filtered result never touches stockRepostory, which keeps the
                            // cache holding only the complete due-in list.
                            if (!hasFilters) {
                                // The database writes run on the disk executor, off the main
                                // thread that delivers the response.
                                executors.diskIO().execute {

                                    if (it.partsduein != null) {
                                        // The old rows are deleted before the new ones are
                                        // inserted, so the store matches the latest unfiltered
                                        // response instead of merging it with earlier results.
                                        stockRepostory.deleteData()
                                        stockRepostory.insertPartsIntoDB(it.partsduein)
                                    }

                                }

                            } else {
                                (iView!! as IParts.IPartsDueIn).handlePartsDueInResponse(it.partsduein)
                            }
                        } else
                            iView?.error(application.getString(R.string.error_data_load))
                    }
                )

        // The subscription is kept in compositeDisposable together with every other request this
        // class starts.
        compositeDisposable.add(partsdueinDisposable!!)
    }

     /**
      * The lookup finishes asynchronously and the function returns at once, so callers must
      * observe partsFilteredLiveData to get the parts for part_id.
      */
     fun getPartsDueInFromPartID(part_id: Int) {

        GlobalScope.launch {
            // The repository lookup runs on the Main dispatcher, and the result is delivered with
            // postValue.
            val partsDeferred = async(Dispatchers.Main) {
                stockRepostory.getPartsDueinFromID(part_id)
            }
            // await suspends the launched coroutine until the lookup returns, and postValue then
            // hands the result to observers on the main thread.
            partsFilteredLiveData.postValue(partsDeferred.await())
        }


    }

    /**
     * Groups parts by deliverydate, keeping each date in order of first appearance. For example,
     * parts p1 (date A), p2 (date B) and p3 (date A) give two entries: A with [p1, p3] and B with
     * [p2]. The result is returned already set in a new LiveData.
     */
    fun convertToLiveDataList(parts: List<Part>) : LiveData<ArrayList<PartsDueInResponse.Partsduein>>{
        val listofPartsDueinLiveData = MutableLiveData<ArrayList<PartsDueInResponse.Partsduein>>()
        // The list is seeded here so that the value?.add calls below have a list to add to.
        listofPartsDueinLiveData.value = arrayListOf()

        val partDueList = parts.asSequence().groupBy {
            it.deliverydate
        }

        for ((k, v) in partDueList) {
            // The empty date and empty list are placeholders that the next two lines overwrite.
            val pd = PartsDueInResponse.Partsduein("", arrayListOf())
            // The cast relies on groupBy building each group as an ArrayList, which the Kotlin
            // standard library does.
            pd.parts = v as ArrayList<Part>
            pd.date = k
            listofPartsDueinLiveData.value?.add(pd)
        }
        return listofPartsDueinLiveData
    }

    /**
     * Builds the same date groups as convertToLiveDataList but returns a plain list, for callers
     * that do not need LiveData.
     */
    fun convertToDataList(parts: List<Part>) : ArrayList<PartsDueInResponse.Partsduein>{
        val listofPartsDuein = arrayListOf<PartsDueInResponse.Partsduein>()

        val partDueList = parts.asSequence().groupBy {
            it.deliverydate
        }

        for ((k, v) in partDueList) {
            val pd = PartsDueInResponse.Partsduein("", arrayListOf())
            pd.parts = v as ArrayList<Part>
            pd.date = k
            listofPartsDuein.add(pd)
        }
        return listofPartsDuein
    }

    /**
     * Marks a part as available from the parts due in recycler view
     */
    fun markPartAsAvailable(
        markPartAvailableRequest: MarkPartAvailableRequest,
        partDueInFlexItem: PartDueInFlexItem?,
        index: Int,
        quantityLeft: Boolean
    ) {
        // Runs the request on a new thread and delivers the outcome on the main thread, where the
        // view callbacks are made.
        partsdueinDisposable =
            restAPI.markPartAsAvailable(
                BASE_URL + "mob_stocks_markasavailables",
                markPartAvailableRequest
            ).subscribeOn(
                Schedulers.newThread()
            )
                .observeOn(
                    AndroidSchedulers.mainThread()
                )
                .subscribeBy(
                    onError = {
                        handlePartsCheckInError(it, getApplication<Application>(), iView)
                        (iView as IParts.IPartsDueIn).partAvailableError(
                            partDueInFlexItem,
                            index
                        )
                    },
                    onSuccess = {
                        if (it.status != null) {
                            // Only the exact status "success" counts as done; any other non-null
                            // status is reported through partAvailableError with the same item and
                            // index.
                            if (it.status == "success") {
                                (iView as IParts.IPartsDueIn).markAsAvailableResponse(
                                    quantityLeft,
                                    index
                                )
                                // The view is updated before the storage change starts on the disk
                                // executor, so the UI does not wait for the database.
                                executors.diskIO().execute {
                                    // quantityLeft false means nothing remains due, so the stored
                                    // part is removed; true keeps the part and updates its
                                    // quantities.
                                    if (!quantityLeft) {
                                        // With no list item, the purchase order detail id and part
                                        // id are taken from the first entry of partDetails only.
                                        if (partDueInFlexItem == null) {
                                            if (markPartAvailableRequest.partDetails[0] != null) {
                                                stockRepostory.removePartDueIn(
                                                    markPartAvailableRequest.partDetails[0].podetailId!!,
                                                    markPartAvailableRequest.partDetails[0].partId!!
                                                )
                                            }
                                        } else {
                                            // With a list item, the ids come from its part, and
                                            // both must be non-null for the !! operators to
                                            // succeed.
                                            stockRepostory.removePartDueIn(
                                                partDueInFlexItem.part?.podetailid!!,
                                                partDueInFlexItem.part?.settingspartid!!
                                            )
                                        }
                                    } else {
                                        // update the stored quantities
                                        if (markPartAvailableRequest.partDetails[0].quantityDelivered != null) {
                                            // This branch dereferences partDueInFlexItem with !!,
                                            // so a partial delivery needs a non-null item with a
                                            // purchase order detail id and part id.
                                            stockRepostory.updatePartQuantities(
                                                partDueInFlexItem?.part?.podetailid!!,
                                                partDueInFlexItem.part?.settingspartid!!,
                                                markPartAvailableRequest.partDetails[0].quantityDelivered!!
                                            )
                                        }
                                    }
                                }

                            } else {
                                (iView as IParts.IPartsDueIn).partAvailableError(
                                    partDueInFlexItem,
                                    index
                                )
                            }
                        } else {
                            // A response with no status at all shows a generic server error and
                            // also rolls back the item in the view through partAvailableError.
                            iView?.error(application.getString(R.string.server_error_on_action))
                            (iView as IParts.IPartsDueIn).partAvailableError(
                                partDueInFlexItem,
                                index
                            )
                        }

                    }
                )

        // The subscription joins compositeDisposable like every other request started here.
        compositeDisposable.add(partsdueinDisposable!!)
    }

    /**
     * marks as available from barcode scan logic
     * it is pretty much same with the above function
     */
    fun markPartAsAvailableFromBarcode(
        markPartAvailableRequest: MarkPartAvailableRequest,
        partScannedItem: PartScannedItem?,
        index: Int,
        quantityLeft: Boolean
    ) {
        // Follows the same request and threading as markPartAsAvailable. The differences are that
        // the view is cast to IPartsDueInBarcode and that it gets the scanned item instead of the
        // index on success.
        partsdueinDisposable =
            restAPI.markPartAsAvailable(
                BASE_URL + "mob_stocks_markasavailables",
                markPartAvailableRequest
            ).subscribeOn(
                Schedulers.newThread()
            )
                .observeOn(
                    AndroidSchedulers.mainThread()
                )
                .subscribeBy(
                    onError = {
                        handlePartsCheckInError(it, getApplication<Application>(), iView)
                        (iView as IParts.IPartsDueInBarcode).partAvailableError(
                            partScannedItem,
                            index
                        )
                    },
                    onSuccess = {
                        if (it.status != null) {
                            // Only the exact status "success" counts as done; any other status
                            // sends the scanned item and index to partAvailableError.
                            if (it.status == "success") {
                                (iView as IParts.IPartsDueInBarcode).markAsAvailableResponse(
                                    quantityLeft,
                                    partScannedItem
                                )
                                // The storage update runs after the view has been told of success
                                // and stays off the main thread.
                                executors.diskIO().execute {

                                    if (!quantityLeft) {
                                        // Without a scanned item, the ids come from the first
                                        // entry of partDetails in the request.
                                        if (partScannedItem == null) {
                                            if (markPartAvailableRequest.partDetails[0] != null) {
                                                stockRepostory.removePartDueIn(
                                                    markPartAvailableRequest.partDetails[0].podetailId!!,
                                                    markPartAvailableRequest.partDetails[0].partId!!
                                                )
                                            }
                                        } else {
                                            // The scanned item's part must have both ids, or the
                                            // !! operators throw on the disk thread.
                                            stockRepostory.removePartDueIn(
                                                partScannedItem.part?.podetailid!!,
                                                partScannedItem.part?.settingspartid!!
                                            )
                                        }
                                    } else {
                                        // update the stored quantities
                                        if (markPartAvailableRequest.partDetails[0].quantityDelivered != null) {
                                            // A partial delivery dereferences partScannedItem with
                                            // !!, so it needs a non-null scanned item whose part
                                            // has both ids.
                                            stockRepostory.updatePartQuantities(
                                                partScannedItem?.part?.podetailid!!,
                                                partScannedItem.part?.settingspartid!!,
                                                markPartAvailableRequest.partDetails[0].quantityDelivered!!
                                            )
                                        }
                                    }
                                }
                            } else {
                                (iView as IParts.IPartsDueInBarcode).partAvailableError(
                                    partScannedItem,
                                    index
                                )
                            }
                        } else {
                            // A missing status shows a generic server error and then reports the
                            // failure for the scanned item.
                            iView?.error(application.getString(R.string.server_error_on_action))
                            (iView as IParts.IPartsDueInBarcode).partAvailableError(
                                partScannedItem,
                                index
                            )
                        }

                    }
                )

        // The subscription is added to compositeDisposable with the others.
        compositeDisposable.add(partsdueinDisposable!!)
    }

    /**
     * Calls the api to check whether the given barcode is linked
     * to a part on order and hands the response, with the barcode, to the view.
     */
    fun checkIfBarCodeExistsOnPart(barcode: String) {


        // The barcode is appended, URL-encoded, as the q query parameter.
        partsdueinDisposable = restAPI.getPartFromBarcode(BASE_URL + "mob_on_order_partsfrombarcode" + "?q=" + URLEncoder.encode(barcode, "UTF-8"))
            .subscribeOn(
                Schedulers.newThread()
            )
            .observeOn(
                AndroidSchedulers.mainThread()
            )
            .subscribeBy(
                onError = {
                    handleErrorAPIResponseMSG(it, getApplication<Application>(), iView)

                },
                onSuccess = {
                    if (it.error != null) {
                        // Every branch hands the response and barcode to the view, and the
                        // branches differ only in the message shown. An error in the response
                        // shows the barcode_partsduein text before the view gets the response.
                        iView?.error(application.getString(R.string.barcode_partsduein))
                        (iView as IParts.IBarcodeScan).handleBarCodeResponse(it, barcode)
                    } else if (it.result != null) {
                        (iView as IParts.IBarcodeScan).handleBarCodeResponse(it, barcode)
                    } else {
                        (iView as IParts.IBarcodeScan).handleBarCodeResponse(it, barcode)
                        // When a response has neither error nor result, the view gets it first and
                        // then sees a generic server error.
                        iView?.error(application.getString(R.string.server_error_on_action))
                    }
                }
            )
        // The subscription is added to compositeDisposable with the others.
        compositeDisposable.add(partsdueinDisposable!!)
    }

    /**
     * Links the barcode in {@param} linkBarcodeToPartRequest to the part;
     * {@param} indexInList is passed back to the view with the response.
     */
    fun linkBarcodeToPart(
        linkBarcodeToPartRequest: LinkBarcodeToPartRequest,
        indexInList: Int
    ) {
        // A network failure goes only to handleErrorAPIResponseMSG, so the view's
        // handleLinkBarCodeResponse is not called in that case.
        partsdueinDisposable = restAPI.linkBarcodeToPart(
            BASE_URL + "mob_createpartwithbarcodes",
            linkBarcodeToPartRequest
        ).subscribeOn(
            Schedulers.newThread()
        ).observeOn(
            AndroidSchedulers.mainThread()
        ).subscribeBy(
            onError = {
                handleErrorAPIResponseMSG(it, getApplication<Application>(), iView)
            },
            onSuccess = {
                if (it.status != null) {
                    // Both the success and failure statuses forward the request, the response and
                    // indexInList to the view, but only "success" also shows the link confirmation
                    // message.
                    if (it.status == "success") {
                        iView?.showMessage(application.getString(R.string.link_bardcode_success))
                        (iView as IParts.IBarcodeScan).handleLinkBarCodeResponse(
                            linkBarcodeToPartRequest,
                            it,
                            indexInList
                        )
                    } else
                    {
                        (iView as IParts.IBarcodeScan).handleLinkBarCodeResponse(
                            linkBarcodeToPartRequest,
                            it,
                            indexInList
                        )
                    }
                }else{
                    // A missing status shows a generic server error and still passes the response
                    // to the view, so the view can react to the failed link.
                    iView?.error(
                        application.getString(R.string.server_error_on_action)
                    )
                    (iView as IParts.IBarcodeScan).handleLinkBarCodeResponse(
                        linkBarcodeToPartRequest,
                        it,
                        indexInList
                    )
                }
            }
        )

        // The subscription is added to compositeDisposable with the others.
        compositeDisposable.add(partsdueinDisposable!!)
    }



    fun clearDatabase() {
    }

}
