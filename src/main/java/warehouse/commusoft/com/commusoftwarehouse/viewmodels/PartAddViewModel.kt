/*
 * Loads the pick lists for a new-part form and sends the finished part to the REST API, reporting
 * each outcome to the attached view. Each lookup method builds an endpoint URL from BASE_URL and
 * cancels the previous request for the same list through lookups. It then waits three seconds,
 * subscribes on the io scheduler and delivers the result on the Android main thread. A non-null
 * list goes to the view's matching ISettings callback, with an extra error message first when it
 * is empty; a null list yields only the generic data-load error. Failures go to
 * handleErrorAPIResponseMSG, and every subscription also joins compositeDisposable from
 * BaseViewModel.
 */
package warehouse.commusoft.com.commusoftwarehouse.viewmodels

import android.app.Application
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import warehouse.commusoft.com.commusoftwarehouse.R
import warehouse.commusoft.com.commusoftwarehouse.BASE_URL
import warehouse.commusoft.com.commusoftwarehouse.handleErrorAPIResponseMSG
import warehouse.commusoft.com.commusoftwarehouse.activities.api.RestAPI
import warehouse.commusoft.com.commusoftwarehouse.api.api_requests.NewPartRequest
import warehouse.commusoft.com.commusoftwarehouse.interfaces.IParts
import warehouse.commusoft.com.commusoftwarehouse.interfaces.ISettings
import warehouse.commusoft.com.commusoftwarehouse.interfaces.IView

/**
 * Callbacks cast iView to the ISettings or IParts interface each call needs. The view must
 * therefore implement every interface for the methods it triggers, or the cast throws
 * ClassCastException when the reply arrives.
 */
class PartAddViewModel (application: Application, val restAPI: RestAPI) : BaseViewModel<IView>(application) {

    /**
     * Shared by every request below, so it only refers to the most recent one.
     */
    var partAddDisposable:Disposable? = null

    /**
     * The latest request for each lookup list, by its endpoint. Each lookup disposes the earlier
     * request for its own list only, so other lookups and the save run on.
     */
    private val lookups = mutableMapOf<String, Disposable>()

    /**
     * This does not dispose the previous request, so a lookup still in flight keeps running.
     */
    fun savenewPart(newPartRequest: NewPartRequest){
        // Posts the request to BASE_URL plus intlpartsandprices on a new thread. The call yields
        // only completion, so onComplete means success: the view first shows the success message,
        // then gets NewpartAdded. iView!! throws NullPointerException if no view is attached at
        // that moment.
        partAddDisposable = restAPI.createNewParts(BASE_URL + "intlpartsandprices", newPartRequest)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy (
                onError = {
                    handleErrorAPIResponseMSG(it, getApplication(),iView)
                },
                onComplete = {
                    iView!!.showMessage(getApplication<Application>().getString(R.string.part_add_success))
                    (iView as IParts.INewPartSuccess).NewpartAdded()
                }
            )
        // The save goes only into compositeDisposable, not lookups, so no lookup method can cancel
        // it; only disposal of compositeDisposable ends it.
        compositeDisposable.add(partAddDisposable!!)
    }

    /**
     * Steps run in a fixed order: dispose the old request, subscribe the new chain, then register
     * it. The map entry therefore always points at the newest industries request.
     */
    fun getSettingsIndustries() {
        // Cancels the previous request for this list, so only the newest one can reach the view.
        // Two calls back to back leave only the second one running.
        lookups["industries"]?.dispose()

        // delaySubscription holds the request for 3 seconds before it is sent. Disposing within
        // that window cancels it before any network call is made, which is what the dispose in the
        // next call relies on.
        partAddDisposable = restAPI.getIndustries(BASE_URL + "industries")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .delaySubscription(3, TimeUnit.SECONDS)
            .subscribeBy(
                onError = {
                    handleErrorAPIResponseMSG(it,getApplication(),iView)
                },
                onSuccess ={
                    if(it.industries != null) {
                        // An empty list shows error_industries and still passes the empty list to
                        // handleIndustriesResponse. A non-empty list skips the message, so the two
                        // branches differ only in that message.
                        if (it.industries.isEmpty()) {
                            iView?.error(getApplication<Application>().getString(R.string.error_industries))
                            (iView as ISettings.IIndustries).handleIndustriesResponse(it.industries)
                        } else {
                            (iView as ISettings.IIndustries).handleIndustriesResponse(it.industries)
                        }
                    }else{
                        // When the industries field of the response is null, only the generic
                        // data-load error is shown. The handler is not called, so the view keeps
                        // whatever list it had before.
                        iView?.error(getApplication<Application>().getString(R.string.error_data_load))
                    }
                }
            )
        // Joining compositeDisposable as well lets the shared disposal in BaseViewModel also end a
        // lookup that is still waiting out its delay.
        compositeDisposable.add(partAddDisposable!!)
        // This is read right after the assignment above in the same call, so it stores this
        // request. The next getSettingsIndustries call then finds it and disposes it.
        lookups["industries"] = partAddDisposable!!
    }

    /**
     * Follows the same flow as getSettingsIndustries, but under its own key, so a categories
     * request never cancels an industries one.
     */
    fun getSettingsCategories() {
        // On the first call the key is absent, so the safe call skips dispose.
        lookups["categories"]?.dispose()

        partAddDisposable = restAPI.getCategories(BASE_URL + "categories")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .delaySubscription(3, TimeUnit.SECONDS)
            .subscribeBy(
                onError = {
                    handleErrorAPIResponseMSG(it,getApplication(),iView)
                },
                onSuccess ={
                    if(it.categories != null) {
                        // An empty list shows error_categories and then still reaches
                        // handleCategoriesResponse.
                        if (it.categories.isEmpty()) {
                            iView?.error(getApplication<Application>().getString(R.string.error_categories))
                            (iView as ISettings.ICategories).handleCategoriesResponse(it.categories)
                        } else {
                            (iView as ISettings.ICategories).handleCategoriesResponse(it.categories)
                        }
                    }else{
                        iView?.error(getApplication<Application>().getString(R.string.error_data_load))
                    }
                }
            )
        compositeDisposable.add(partAddDisposable!!)
        lookups["categories"] = partAddDisposable!!
    }

    /**
     * Every call shares the single subcategories key, whatever the id. A call for a newly picked
     * category disposes the request for the earlier one, so a slower reply for the old category
     * cannot replace the newer list.
     */
    fun getSettingsSubCategories(categoriesId:Int?) {
        lookups["subcategories"]?.dispose()

        // The id is inserted into the path as text: with categoriesId 7 the path is BASE_URL
        // followed by categories/7/subcategories.
        partAddDisposable = restAPI.getSubCategories(BASE_URL + "categories/" + categoriesId + "/subcategories")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .delaySubscription(3, TimeUnit.SECONDS)
            .subscribeBy(
                onError = {
                    handleErrorAPIResponseMSG(it,getApplication(),iView)
                },
                onSuccess ={
                    if(it.subcategory != null) {
                        if (it.subcategory.isEmpty()) {
                            iView?.error(getApplication<Application>().getString(R.string.error_subcategories))
                            (iView as ISettings.ISubCategories).handleSubCategoriesResponse(it.subcategory)
                        } else {
                            (iView as ISettings.ISubCategories).handleSubCategoriesResponse(it.subcategory)
                        }
                    }else{
                        iView?.error(getApplication<Application>().getString(R.string.error_data_load))
                    }
                }
            )
        compositeDisposable.add(partAddDisposable!!)
        lookups["subcategories"] = partAddDisposable!!
    }


    /**
     * Appliance groups load the same way. The view must implement ISettings.IApplianceGroup, which
     * is checked only when a reply is delivered.
     */
    fun getAppliancegroups() {
        lookups["appliancegroups"]?.dispose()

        partAddDisposable = restAPI.getAppliancegroups(BASE_URL + "appliancegroups")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .delaySubscription(3, TimeUnit.SECONDS)
            .subscribeBy(
                onError = {
                    handleErrorAPIResponseMSG(it,getApplication(),iView)
                },
                onSuccess ={
                    if(it.appliancegroups != null) {
                        if (it.appliancegroups.isEmpty()) {
                            iView?.error(getApplication<Application>().getString(R.string.error_no_appgroup))
                            (iView as ISettings.IApplianceGroup).handleAppliancegroupResponse(it.appliancegroups)
                        } else {
                            (iView as ISettings.IApplianceGroup).handleAppliancegroupResponse(it.appliancegroups)
                        }
                    }else{
                        iView?.error(getApplication<Application>().getString(R.string.error_data_load))
                    }
                }
            )
        compositeDisposable.add(partAddDisposable!!)
        lookups["appliancegroups"] = partAddDisposable!!
    }


    /**
     * Keyed by appliancetypes alone, so at most one appliance-types request is live at a time.
     * Picking group 3 and then group 5 within three seconds cancels the group 3 request before it
     * is sent.
     */
    fun getAppliancetypes(applianceGroupId:Int?) {
        lookups["appliancetypes"]?.dispose()

        // For applianceGroupId 5 the path ends in appliancegroups/5/appliancetypes.
        partAddDisposable = restAPI.getAppliancetypes(BASE_URL + "appliancegroups/" + applianceGroupId + "/appliancetypes")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .delaySubscription(3, TimeUnit.SECONDS)
            .subscribeBy(
                onError = {
                    handleErrorAPIResponseMSG(it,getApplication(),iView)
                },
                onSuccess ={
                    if(it.appliancetypes != null) {
                        if (it.appliancetypes.isEmpty()) {
                            iView?.error(getApplication<Application>().getString(R.string.error_no_apptype))
                            (iView as ISettings.IApplianceType).handleAppliancetypeResponse(it.appliancetypes)
                        } else {
                            (iView as ISettings.IApplianceType).handleAppliancetypeResponse(it.appliancetypes)
                        }
                    }else{
                        iView?.error(getApplication<Application>().getString(R.string.error_data_load))
                    }
                }
            )
        compositeDisposable.add(partAddDisposable!!)
        lookups["appliancetypes"] = partAddDisposable!!
    }

    /**
     * Makes use no id, and their list arrives in the appliancemake field; the null and empty rules
     * match the other lookups.
     */
    fun getAppliancemakes() {
        lookups["appliancemakes"]?.dispose()

        partAddDisposable = restAPI.getAppliancemakes(BASE_URL + "appliancemakes")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .delaySubscription(3, TimeUnit.SECONDS)
            .subscribeBy(
                onError = {
                    handleErrorAPIResponseMSG(it,getApplication(),iView)
                },
                onSuccess ={
                    if(it.appliancemake != null) {
                        if (it.appliancemake.isEmpty()) {
                            iView?.error(getApplication<Application>().getString(R.string.error_no_appmake))
                            (iView as ISettings.IApplianceMake).handleAppliancemakeResponse(it.appliancemake)
                        } else {
                            (iView as ISettings.IApplianceMake).handleAppliancemakeResponse(it.appliancemake)
                        }
                    }else{
                        iView?.error(getApplication<Application>().getString(R.string.error_data_load))
                    }
                }
            )
        compositeDisposable.add(partAddDisposable!!)
        lookups["appliancemakes"] = partAddDisposable!!
    }


    /**
     * Models depend on a make id, but one key serves all makes, so switching makes cancels the
     * pending models request for the previous make.
     */
    fun getAppliancemodels(applianceMakeId:Int?) {
        lookups["appliancemodels"]?.dispose()

        // For applianceMakeId 12 the path ends in appliancemakes/12/appliancemodels.
        partAddDisposable = restAPI.getAppliancemodels(BASE_URL + "appliancemakes/" + applianceMakeId + "/appliancemodels")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .delaySubscription(3, TimeUnit.SECONDS)
            .subscribeBy(
                onError = {
                    handleErrorAPIResponseMSG(it,getApplication(),iView)
                },
                onSuccess ={
                    if(it.appliancemodel != null) {
                        if (it.appliancemodel.isEmpty()) {
                            iView?.error(getApplication<Application>().getString(R.string.error_no_appmodel))
                            (iView as ISettings.IApplianceModel).handleAppliancemodelResponse(it.appliancemodel)
                        } else {
                            (iView as ISettings.IApplianceModel).handleAppliancemodelResponse(it.appliancemodel)
                        }
                    }else{
                        iView?.error(getApplication<Application>().getString(R.string.error_data_load))
                    }
                }
            )
        compositeDisposable.add(partAddDisposable!!)
        lookups["appliancemodels"] = partAddDisposable!!
    }

    /**
     * Fuel types follow the shared lookup flow with the fueltypes key and no id.
     */
    fun getFueltypes() {
        lookups["fueltypes"]?.dispose()

        partAddDisposable = restAPI.getFueltypes(BASE_URL + "fueltypes")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .delaySubscription(3, TimeUnit.SECONDS)
            .subscribeBy(
                onError = {
                    handleErrorAPIResponseMSG(it,getApplication(),iView)
                },
                onSuccess ={
                    if(it.fuletypes != null) {
                        // The list checked and passed on here is the fuletypes field of the
                        // response. Only its null and empty cases change what the view sees
                        // besides the list itself.
                        if (it.fuletypes.isEmpty()) {
                            iView?.error(getApplication<Application>().getString(R.string.error_fueltypes))
                            (iView as ISettings.IFueltypes).handleFueltypesResponse(it.fuletypes)
                        } else {
                            (iView as ISettings.IFueltypes).handleFueltypesResponse(it.fuletypes)
                        }
                    }else{
                        iView?.error(getApplication<Application>().getString(R.string.error_data_load))
                    }
                }
            )
        compositeDisposable.add(partAddDisposable!!)
        lookups["fueltypes"] = partAddDisposable!!
    }

    /**
     * VAT rates come from the settingstaxrecords endpoint, whose name is also the lookups key, and
     * arrive in the tax_records field.
     */
    fun getSettingsVatrate() {
        lookups["settingstaxrecords"]?.dispose()

        partAddDisposable = restAPI.gettaxItems(BASE_URL + "settingstaxrecords")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .delaySubscription(3, TimeUnit.SECONDS)
            .subscribeBy(
                onError = {
                    handleErrorAPIResponseMSG(it,getApplication(),iView)
                },
                onSuccess ={
                    if(it.tax_records != null) {
                        // An empty tax_records list shows error_vatrate and still goes to
                        // handleVatrateResponse.
                        if (it.tax_records.isEmpty()) {
                            iView?.error(getApplication<Application>().getString(R.string.error_vatrate))
                            (iView as ISettings.IVatrate).handleVatrateResponse(it.tax_records)
                        } else {
                            (iView as ISettings.IVatrate).handleVatrateResponse(it.tax_records)
                        }
                    }else{
                        iView?.error(getApplication<Application>().getString(R.string.error_data_load))
                    }
                }
            )
        compositeDisposable.add(partAddDisposable!!)
        // Each put replaces the earlier entry for its key, so lookups never holds more than nine
        // entries, one per key used in this class.
        lookups["settingstaxrecords"] = partAddDisposable!!
    }

}
