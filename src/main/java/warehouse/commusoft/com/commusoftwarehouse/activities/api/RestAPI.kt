/*
 * Declares the Retrofit endpoints the warehouse app calls for tokens, module checks, reference
 * lists, parts, barcodes, users and pick lists. Every method takes its address as a @Url argument,
 * so callers build each URL and Retrofit resolves it against the client's base URL, using an
 * absolute one as given. POST methods serialize their @Body object through the configured
 * converter. Each call returns an RxJava Single that emits the parsed response or an error, or a
 * Completable where only success or failure is reported. With Retrofit's RxJava adapter, no
 * request is sent until the returned Single or Completable is subscribed.
 */
package warehouse.commusoft.com.commusoftwarehouse.activities.api

import io.reactivex.Completable
import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

import warehouse.commusoft.com.commusoftwarehouse.activities.api.api_requests.CheckModuleRequest
import warehouse.commusoft.com.commusoftwarehouse.activities.api.api_responses.ModuleEnabledResult
import warehouse.commusoft.com.commusoftwarehouse.api.api_requests.AddPartToPickListRequest
import warehouse.commusoft.com.commusoftwarehouse.api.api_requests.AddPickListRequest
import warehouse.commusoft.com.commusoftwarehouse.api.api_requests.BarcodeToPartCheckResponse
import warehouse.commusoft.com.commusoftwarehouse.api.api_requests.DeletePartFromPicklistRequest
import warehouse.commusoft.com.commusoftwarehouse.api.api_requests.DeletePickListRequest
import warehouse.commusoft.com.commusoftwarehouse.api.api_requests.LinkBarcodeToPartRequest
import warehouse.commusoft.com.commusoftwarehouse.api.api_requests.MarkPartAvailableRequest
import warehouse.commusoft.com.commusoftwarehouse.api.api_requests.NewPartRequest
import warehouse.commusoft.com.commusoftwarehouse.api.api_requests.PartsDueInRequest
import warehouse.commusoft.com.commusoftwarehouse.api.api_requests.PartsDueOutRequest
import warehouse.commusoft.com.commusoftwarehouse.api.api_requests.TokenRequest
import warehouse.commusoft.com.commusoftwarehouse.api.api_responses.ApplianceResponse
import warehouse.commusoft.com.commusoftwarehouse.api.api_responses.CategoryResponse
import warehouse.commusoft.com.commusoftwarehouse.api.api_responses.IndustryResponse
import warehouse.commusoft.com.commusoftwarehouse.api.api_responses.LinkBarcodeToPartResponse
import warehouse.commusoft.com.commusoftwarehouse.api.api_responses.NewPicklistResponse
import warehouse.commusoft.com.commusoftwarehouse.api.api_responses.PartsDetailsResponse
import warehouse.commusoft.com.commusoftwarehouse.api.api_responses.PartsDueInResponse
import warehouse.commusoft.com.commusoftwarehouse.api.api_responses.PartsDueOutResponse
import warehouse.commusoft.com.commusoftwarehouse.api.api_responses.PartsSearchResult
import warehouse.commusoft.com.commusoftwarehouse.api.api_responses.StatusResponse
import warehouse.commusoft.com.commusoftwarehouse.api.api_responses.SubCategoryResponse
import warehouse.commusoft.com.commusoftwarehouse.api.api_responses.TaxItemsResponse
import warehouse.commusoft.com.commusoftwarehouse.api.api_responses.TaxrateResponse
import warehouse.commusoft.com.commusoftwarehouse.api.api_responses.TokenResponse
import warehouse.commusoft.com.commusoftwarehouse.api.api_responses.UserAccessResponse
import warehouse.commusoft.com.commusoftwarehouse.api.api_responses.UsersListResponse
import warehouse.commusoft.com.commusoftwarehouse.api.api_responses.UsersPickListResponse
import warehouse.commusoft.com.commusoftwarehouse.api.api_responses.WareHouseLocationsResponse

interface RestAPI {

    /**
     * Only this endpoint adds the header No-Authentication: true to its request, so code that
     * inspects outgoing requests can tell the token call apart from every other call here.
     */
    @Headers("No-Authentication: true")
    @POST
    fun getToken(@Url url:String, @Body request:TokenRequest): Single<TokenResponse>


    /**
     * Posts a CheckModuleRequest holding clientID and moduleID; the reply's enabled flag arrives
     * in ModuleEnabledResult.
     */
    @POST
    fun checkModuleStatus(@Url url:String, @Body request: CheckModuleRequest): Single<ModuleEnabledResult>

    @GET
    fun getSubCategories(@Url url:String): Single<SubCategoryResponse>

    @GET
    fun getCategories(@Url url:String): Single<CategoryResponse>

    @GET
    fun getIndustries(@Url url:String): Single<IndustryResponse>

    /**
     * The second argument is appended as a query parameter, so getStockLocations(url, "x")
     * requests url?stocklocationtype=x.
     */
    @GET
    fun getStockLocations(@Url url:String, @Query("stocklocationtype") stocklocationtype:String
    ):Single<WareHouseLocationsResponse>

    /**
     * These five appliance and fuel lookups all parse into ApplianceResponse, so each reply is
     * read through the same fields; JSON keys that type does not declare are dropped.
     */
    @GET
    fun getAppliancetypes(@Url url:String
    ):Single<ApplianceResponse>

    @GET
    fun getAppliancemakes(@Url url:String
    ):Single<ApplianceResponse>

    @GET
    fun getAppliancemodels(@Url url:String
    ):Single<ApplianceResponse>

    @GET
    fun getAppliancegroups(@Url url:String
    ):Single<ApplianceResponse>

    @GET
    fun getFueltypes(@Url url:String
    ):Single<ApplianceResponse>

    @GET
    fun getUseraccess(@Url url:String
    ):Single<UserAccessResponse>

    @GET
    fun getVatrate(@Url url:String
    ):Single<TaxrateResponse>

    @POST
    fun markPartAsAvailable(@Url url:String, @Body request:MarkPartAvailableRequest
    ):Single<StatusResponse>


    /**
     * The barcode is expected to be part of the URL the caller builds, since no query or body
     * argument carries it.
     */
    @GET
    fun getPartFromBarcode(@Url url:String
    ):Single<BarcodeToPartCheckResponse>


    @POST
    fun getPartsDueIn(@Url url:String, @Body request:PartsDueInRequest
    ):Single<PartsDueInResponse>


    @POST
    fun getPartsDueOut(@Url url:String, @Body request:PartsDueOutRequest
    ):Single<PartsDueOutResponse>

    /**
     * Pages are requested one at a time, e.g. page 2 becomes ?page=2; walking the whole list means
     * calling again with the next number.
     */
    @GET
    fun getUsers(@Url url:String, @Query("page") page: Int
    ):Single<UsersListResponse>


    @POST
    fun linkBarcodeToPart(@Url url:String, @Body linkBarcodeToPartRequest: LinkBarcodeToPartRequest
    ):Single<LinkBarcodeToPartResponse>

    @POST
    fun createUserPickList(@Url url:String, @Body addPickListRequest : AddPickListRequest
    ):Single<NewPicklistResponse>

    @POST
    fun addPartToPicklist(@Url url:String, @Body addPartToPickListRequest : AddPartToPickListRequest
    ):Single<StatusResponse>

    /**
     * Completable discards any response body, so the caller learns only success or failure; a
     * non-2xx status arrives as an error.
     */
    @POST
    fun deletePartFromPicklist(@Url url:String, @Body deletePartFromPicklistRequest : DeletePartFromPicklistRequest
    ):Completable

    @POST
    fun createNewParts(@Url url:String, @Body newPartRequest : NewPartRequest
    ):Completable

    /**
     * Retrofit URL-encodes the description into the q parameter, so spaces and symbols in search
     * text are safe to pass.
     */
    @GET()
    fun searchParts(@Url url:String, @Query("q") description: String
    ):Single<PartsSearchResult>


    /**
     * When pickListLocation is null, Retrofit leaves the parameter out of the URL entirely instead
     * of sending an empty value.
     */
    @GET()
    fun getAllUsersPicklists(@Url url:String, @Query("pickListLocation") pickListLocation: Int?
    ):Single<UsersPickListResponse>

    @GET()
    fun getpartdetails(@Url url:String): Single<PartsDetailsResponse>



    @POST
    fun deletePickList(@Url url:String, @Body deletePickListRequest : DeletePickListRequest
    ):Completable

    /**
     * Reuses StatusResponse, the same reply type as markPartAsAvailable and addPartToPicklist.
     */
    @GET()
    fun getPicklistStatus(@Url url:String): Single<StatusResponse>

    @GET()
    fun gettaxItems(@Url url:String): Single<TaxItemsResponse>



}
