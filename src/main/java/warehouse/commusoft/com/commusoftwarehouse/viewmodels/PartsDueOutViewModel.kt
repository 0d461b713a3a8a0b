/*
 * Loads parts due out from a REST endpoint, flattens each date's engineers and parts into one
 * stored row per part, and shows them to the view through the repository's live data. It also adds
 * a part to a pick list, loads every user's pick lists and creates pick lists. Each network call
 * runs on a new thread, delivers its result on the main thread, stores its subscription in
 * partsdueoutDisposable and adds it to compositeDisposable. Callbacks cast iView to
 * IParts.IPartsDueOut, IPickList.IAllUserPickList or IPickList.ICreatePickListResponse, so the
 * attached view must implement whichever interface the call it triggers uses.
 */
package warehouse.commusoft.com.commusoftwarehouse.viewmodels

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import warehouse.commusoft.com.commusoftwarehouse.AppExecutors
import warehouse.commusoft.com.commusoftwarehouse.BASE_URL
import warehouse.commusoft.com.commusoftwarehouse.MyApplication
import warehouse.commusoft.com.commusoftwarehouse.R
import warehouse.commusoft.com.commusoftwarehouse.activities.api.RestAPI
import warehouse.commusoft.com.commusoftwarehouse.api.api_requests.AddPartToPickListRequest
import warehouse.commusoft.com.commusoftwarehouse.api.api_requests.AddPickListRequest
import warehouse.commusoft.com.commusoftwarehouse.api.api_requests.PartsDueOutRequest
import warehouse.commusoft.com.commusoftwarehouse.api.api_responses.PartsDueOutResponse
import warehouse.commusoft.com.commusoftwarehouse.api.api_responses.Users
import warehouse.commusoft.com.commusoftwarehouse.db.StockDueOutRepository
import warehouse.commusoft.com.commusoftwarehouse.handleErrorAPIResponseMSG
import warehouse.commusoft.com.commusoftwarehouse.interfaces.IParts
import warehouse.commusoft.com.commusoftwarehouse.interfaces.IPickList
import warehouse.commusoft.com.commusoftwarehouse.interfaces.IView
import warehouse.commusoft.com.commusoftwarehouse.models.PartsDueoutFilter
import warehouse.commusoft.com.commusoftwarehouse.models.roomdb.PartsDueOut

/**
 * Show all parts due out on interface of warehouse app
 */
class PartsDueOutViewModel(
    val application: MyApplication,
    val restAPI: RestAPI,
    val stockDueOutRepository: StockDueOutRepository,
    val executors: AppExecutors) : BaseViewModel<IView>(application){


    /**
     * Each of the four network calls overwrites this field, so it points only at the most recent
     * subscription; earlier ones stay reachable through compositeDisposable.
     */
    var partsdueoutDisposable: Disposable? = null
    /**
     * Holds the filter chosen in the view; it is only read and written through the getter and
     * setter below.
     */
    val partsdueout_filtervalues = MutableLiveData<PartsDueoutFilter>()
    /**
     * Taken from the repository when the view model is built. The view learns about a non-empty
     * fetch only through this, once addPartDueOutValues has written the rows.
     */
    var partsdueout_livedata :LiveData<List<PartsDueOut>>? = stockDueOutRepository.partsdueout_livedata
    /**
     * Cached from the last successful getAllUsersPickList before being handed to the view.
     */
    var users:List<Users>? = null



    fun getPartsDueoutFiltervalues(): LiveData<PartsDueoutFilter>{
        return partsdueout_filtervalues
    }

    fun setPartsDueoutFiltervalues(item: PartsDueoutFilter) {
        // Assigning value directly means this must be called on the main thread.
        partsdueout_filtervalues.value=item
    }

    /**
     * Get all parts function
     * Fetch all parts from network
     */
    fun getPartsDueOut(partsDueOutRequest: PartsDueOutRequest) {
        val single = restAPI.getPartsDueOut(
            "${BASE_URL}mob_get_partsdueouts",partsDueOutRequest
        )
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())

        partsdueoutDisposable = single.
            subscribeBy(
                onError = {
                    handleErrorAPIResponseMSG(it,getApplication(),iView)
                    iView!!.showMessage(application.getString(R.string.pull_to_refresh));

                }, onSuccess = {
                    if (!compositeDisposable.isDisposed) {

                        // A missing list shows a load error and leaves the stored rows untouched.
                        if(it.partsdueout != null){
                            // An empty list shows a "no parts" error, clears the stored rows on
                            // the disk thread and still passes the empty list to the view. The
                            // clear runs asynchronously, so it may finish after the view has
                            // handled the response.
                            if(it.partsdueout!!.isEmpty()){
                                iView?.error(application.getString(R.string.nopartsdueout))

                                executors.diskIO().execute {
                                    stockDueOutRepository.deleteData()
                                }
                                (iView as IParts.IPartsDueOut).handlePartsDueOutResponse(it.partsdueout!!)


                            }else {
                                // A non-empty list is not passed to the view directly; it arrives
                                // through partsdueout_livedata after the insert.
                                addPartDueOutValues(it.partsdueout!!)
                            }
                        }
                        else {
                            iView?.error(application.getString(R.string.error_data_load))
                        }
                    }

                })
        compositeDisposable.add(partsdueoutDisposable!!)
    }

    /*
    * Add parts due out value to database
    * there is two sub list of this List first is "engineer" which has list of part list
    * */
   private fun addPartDueOutValues(partsdueout: List<PartsDueOutResponse.Partsdueout?>) {
       // Builds one row per part, each carrying its date and engineer. For example, a date with
       // two engineers holding 2 and 3 parts gives 5 rows.
       var partdueoutlist :ArrayList<PartsDueOut> = ArrayList()
       for (i in partsdueout.indices) {
           val day = partsdueout[i]?.date
           // childlist always holds exactly one list, the engineers of the current date, so the
           // loop over j runs once per date.
           val childlist : ArrayList<List<PartsDueOutResponse.Partsdueout.Engineer>> = ArrayList()
           val engineers = partsdueout[i]?.engineer as List<PartsDueOutResponse.Partsdueout.Engineer>
           childlist.add(engineers)
           for (j in childlist.indices) {
               for (engineer in childlist[j]) {
                   for (part in engineer.parts!!) {
                       partdueoutlist.add(PartsDueOut(day,engineer.engineerID,engineer.engineerName,part))
                   }
               }
           }
       }
        // Delete and insert run in the same disk task, in that order, so the stored rows are
        // replaced by the new fetch rather than appended to.
        executors.diskIO().execute {
            stockDueOutRepository.deleteData()
            stockDueOutRepository.insertEnginnerlist(partdueoutlist)

        }
   }

    /**
     * Add parts to pick list
     */
    fun addPartToPickList(addPartToPickListRequest: AddPartToPickListRequest,index:Int){
        // The index is not sent to the server; it only goes back to the view on success, so the
        // view can tell which row was added.
        val single = restAPI.addPartToPicklist(
            "${BASE_URL}mob_addparttopicklists",addPartToPickListRequest
        )
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())

        partsdueoutDisposable = single.
            subscribeBy(
                onError = {
                    handleErrorAPIResponseMSG(it,getApplication(),iView)
                    (iView as IParts.IPartsDueOut).handlePartsAddedToPicklistError()

                }, onSuccess = {
                    if (it.status != null) {

                        // Only the exact status "success" counts. Any other value, like a missing
                        // status, gives the same server error message.
                        if(it.status.equals("success")) {
                            (iView as IParts.IPartsDueOut).handlePartsAddedToPicklist(index)

                            // remove the part from the stored parts due out
                            executors.diskIO().execute {
                                // Only the first part in the request is removed from storage,
                                // matched by its fulfillmentid. If parts is null, a null id is
                                // passed to the repository.
                                val partsDue = addPartToPickListRequest.parts?.get(0)
                                stockDueOutRepository.removePartDueOut(partsDue?.fulfillmentid)
                            }

                            //show message to user that part has successfully added to picklist
                            iView!!.showMessage(getApplication<Application>().getString(R.string.part_to_picklist));


                        }
                        else{
                            iView!!.error(application.getString(R.string.server_error_on_action));

                        }
                    }
                    else{
                        iView!!.error(application.getString(R.string.server_error_on_action));

                    }


                })
        compositeDisposable.add(partsdueoutDisposable!!)
    }

    /**
     * Fetch the pick lists of all users and pass them to the view
     */

    fun getAllUsersPickList(pickListLocation:Int) {
        // pickListLocation is sent as given; on error the view is told through
        // handlePermissionAllUsersPickListResponse and asked to pull to refresh.
        val single = restAPI.getAllUsersPicklists(
            "${BASE_URL}mob_users_picklists",pickListLocation
        )
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())

        partsdueoutDisposable = single.
            subscribeBy(
                onError = {
                    handleErrorAPIResponseMSG(it,getApplication(),iView)
                    (iView as IPickList.IAllUserPickList).handlePermissionAllUsersPickListResponse()
                    iView!!.showMessage(application.getString(R.string.pull_to_refresh));

                }, onSuccess = { response->
                    if(response.users != null){
                        // Caching here means users keeps the last successful list if a later call
                        // fails or returns no users.
                        users = response.users
                        (iView as IPickList.IAllUserPickList).handleAllUsersPickListResponse(users!!)
                    }
                    else {
                        iView?.error(application.getString(R.string.error_data_load))
                    }


                })
        compositeDisposable.add(partsdueoutDisposable!!)
    }


    /**
     * Create pickList for user(like user can themselves) and for other users
     */
    fun createPickList(addPickListRequest: AddPickListRequest){
       // On failure the view is cast to IParts.IPartsDueOut; on success it is cast to
       // IPickList.ICreatePickListResponse.
       val single = restAPI.createUserPickList(
            "${BASE_URL}mob_createuserpicklists",addPickListRequest
        )
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())

        // Success is decided only by the call completing. The response body is not checked before
        // the success message is shown.
        partsdueoutDisposable = single.
            subscribeBy(
                onError = {
                    handleErrorAPIResponseMSG(it,getApplication(),iView)
                    (iView as IParts.IPartsDueOut).handlePickListCreateError()

                }, onSuccess = { response->
                        //show message to user that the pick list has been created
                        iView!!.showMessage(getApplication<Application>().getString(R.string.picklist_add_success));
                        (iView as IPickList.ICreatePickListResponse).handleCreatePickListResponse(response)


                })
        compositeDisposable.add(partsdueoutDisposable!!)
    }



    /**
     * Rebuilds the date/engineer/part shape from stored rows but does not merge engineers: each
     * row becomes its own Engineer entry holding one part. For example, rows (d1,e1,pA),
     * (d1,e1,pB), (d2,e2,pC) give two date groups, and d1 lists e1 twice with one part each. The
     * returned LiveData is new, already holds its value and is never updated afterwards.
     */
    fun convertToLiveDataList(parts: List<PartsDueOut>): LiveData<ArrayList<PartsDueOutResponse.Partsdueout>> {

        val transformed = MutableLiveData<ArrayList<PartsDueOutResponse.Partsdueout>>()
        // The value is set before the loop so the adds below have a list to fill; setting it
        // requires the main thread. Empty input returns a LiveData holding an empty list.
        transformed.value = ArrayList<PartsDueOutResponse.Partsdueout>()

        // group the stored rows by date, one engineer entry per row
        val sliced = parts.asSequence()
        // groupBy keeps dates in the order they first appear and keeps the order of rows within
        // each date.
        val rowsByDate = sliced.groupBy{it.date}
        for((k, v) in rowsByDate){
            val engineers :MutableList<PartsDueOutResponse.Partsdueout.Engineer> = ArrayList()
            // Starts with an empty date that is replaced by the group key before the group is
            // added.
            val dateGroup  = PartsDueOutResponse.Partsdueout("",ArrayList())
            for (row in v){
                val engineerParts : MutableList<PartsDueOutResponse.Partsdueout.Engineer.Part> = ArrayList()
                engineerParts.add(row.part)
                engineers.add(PartsDueOutResponse.Partsdueout.Engineer(row.engineerID,row.engineerName,engineerParts))
            }
            dateGroup.engineer = engineers
            dateGroup.date=k

            // Adds to the list already held in value, so observers are not notified by this
            // change.
            transformed.value?.add(dateGroup)
        }

        return transformed
    }



}
