/*
 * Shows warehouse parts due out as a date-grouped list and lets the user add a tapped part to an
 * engineer's picklist. onViewCreated first asks the setup view model for user access.
 * handleUsersPermissionResponse stores the picklist access and, when reading is allowed, loadData
 * requests both the parts due out and every user's picklists. Parts arrive through live data
 * observed in onResume, are flattened and sorted in handlePartsDueOutResponse and shown by
 * setAdapter, while picklists arrive in handleAllUsersPickListResponse. A tap copies the part's
 * fields and calls loadPickListSpinner, which adds the part to a known picklist, opens the bottom
 * sheet to choose one, or creates a picklist whose response then triggers the add.
 */
package warehouse.commusoft.com.commusoftwarehouse.views.fragments

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.ContentLoadingProgressBar
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.material.bottomsheet.BottomSheetBehavior

import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.SelectableAdapter
import eu.davidea.flexibleadapter.common.FlexibleItemDecoration
import eu.davidea.flexibleadapter.common.SmoothScrollLinearLayoutManager
import eu.davidea.flexibleadapter.helpers.UndoHelper

import fr.ganfra.materialspinner.MaterialSpinner

import java.text.SimpleDateFormat
import java.util.Collections
import java.util.UUID

import net.steamcrafted.loadtoast.LoadToast

import ru.dimorinny.floatingtextbutton.FloatingTextButton

import warehouse.commusoft.com.commusoftwarehouse.DATEONLY
import warehouse.commusoft.com.commusoftwarehouse.PERMISSION_PICKLIST
import warehouse.commusoft.com.commusoftwarehouse.R
import warehouse.commusoft.com.commusoftwarehouse.STOCKLOCATION_ID_KEY
import warehouse.commusoft.com.commusoftwarehouse.convertdatetoDay
import warehouse.commusoft.com.commusoftwarehouse.errorToast
import warehouse.commusoft.com.commusoftwarehouse.MyApplication
import warehouse.commusoft.com.commusoftwarehouse.neutralToast
import warehouse.commusoft.com.commusoftwarehouse.activities.views.fragments.fragments.BaseFragment
import warehouse.commusoft.com.commusoftwarehouse.adapters.HeaderItem
import warehouse.commusoft.com.commusoftwarehouse.adapters.PartDueOutFlexItem
import warehouse.commusoft.com.commusoftwarehouse.api.api_requests.AddPartToPickListRequest
import warehouse.commusoft.com.commusoftwarehouse.api.api_requests.AddPickListRequest
import warehouse.commusoft.com.commusoftwarehouse.api.api_requests.PartsDueOutRequest
import warehouse.commusoft.com.commusoftwarehouse.api.api_responses.Acces
import warehouse.commusoft.com.commusoftwarehouse.api.api_responses.NewPicklistResponse
import warehouse.commusoft.com.commusoftwarehouse.api.api_responses.PartsDueOutResponse
import warehouse.commusoft.com.commusoftwarehouse.api.api_responses.Pickuplists
import warehouse.commusoft.com.commusoftwarehouse.api.api_responses.Users
import warehouse.commusoft.com.commusoftwarehouse.interfaces.IParts
import warehouse.commusoft.com.commusoftwarehouse.interfaces.IPickList
import warehouse.commusoft.com.commusoftwarehouse.interfaces.IUser
import warehouse.commusoft.com.commusoftwarehouse.viewmodels.PartsDueOutViewModel
import warehouse.commusoft.com.commusoftwarehouse.viewmodels.SetupViewModel
import warehouse.commusoft.com.commusoftwarehouse.viewmodels.factories.PartsDueOutFactory
import warehouse.commusoft.com.commusoftwarehouse.viewmodels.factories.SetupFactory

/**
 * Listens to its own view models, the FlexibleAdapter's click and swipe events, the undo helper
 * and the filter dialog, so the mutable fields below are state shared between these callbacks
 * rather than owned by any single one.
 */
class PartsDueOutFragment : BaseFragment<PartsDueOutViewModel>(), IParts.IPartsDueOutFilter, IParts.IPartsDueOut, FlexibleAdapter.OnItemSwipeListener, FlexibleAdapter.OnItemClickListener, UndoHelper.OnActionListener, IPickList.IAllUserPickList,IPickList.ICreatePickListResponse,IUser.IUsersPermissions {

    lateinit var setupViewModel : SetupViewModel


    /**
     * Fulfillment id, setting part id and quantity of the last tapped part. onItemClick copies
     * them in, and every AddPicklistPart built afterwards reads them, including the one sent after
     * a picklist is created.
     */
    var fulfillid: Int?=null
    var settingspartid: Int?=null
    var quantity: String?=null
    /**
     * Request picked through the spinner. The confirm button copies its uuid and parts into a new
     * request, so it stays null or empty until a spinner item is selected.
     */
    var partToPickListRequest: AddPartToPickListRequest?=null
    /**
     * Assigned only in handleAllUsersPickListResponse, which is why loadPickListSpinner wraps its
     * clear in a try: before that assignment the lateinit access throws.
     */
    lateinit var picklistdescription_list : ArrayList<String>
    /**
     * Engineer of the last tapped part. handleCreatePickListResponse reads it again to file the
     * new picklist under that engineer.
     */
    var engineerID : Int?=null
    var createdpicklist =false
    /**
     * Flattened, sorted items from the last response. handlePartsDueOutResponse replaces it
     * wholesale, and the filter dialog receives it as its source list.
     */
    var list_items: ArrayList<PartDueOutFlexItem> = ArrayList()
    var partsadapter : FlexibleAdapter<PartDueOutFlexItem>?=null
    /**
     * Set to this in onViewCreated and handed to the filter dialog, whose results come back
     * through partdueoutCallbackMethod.
     */
    var filterInterface: IParts.IPartsDueOutFilter?=null

    var  picklistAdapter : ArrayAdapter<String>?=null
    lateinit var sheetBehavior: BottomSheetBehavior<View>
    var toast_apicall : LoadToast? =null
    var filter_menu: MenuItem?=null
    /**
     * User id to picklists, holding only users with at least one picklist, so a key found here
     * always maps to a non-empty list.
     */
    var users_idlistmap: MutableMap<Int?, List<Pickuplists>> = mutableMapOf()
    /**
     * Spinner description text to a prepared request. Two picklists with the same description
     * share one key, so the later one wins, and entries from earlier taps are kept until
     * overwritten.
     */
    var users_picklistmap: MutableMap<String?, AddPartToPickListRequest?> = mutableMapOf()
    /**
     * Adapter position of the last accepted tap. It stays -1 until onItemClick accepts one.
     */
    var selected_part_index=-1
    /**
     * Engineer id to the uuid of a picklist created from this fragment. loadPickListSpinner checks
     * it first, so later parts for that engineer go to the same picklist.
     */
    var createdpicklist_requests : HashMap<Int?,String?> = HashMap()
    /**
     * Full access by default until handleUsersPermissionResponse replaces it with the server's
     * entry for PERMISSION_PICKLIST.
     */
    var picklistAccess = Acces(true,PERMISSION_PICKLIST,readaccess = true,updateaccess = true,writeaccess = true)

    /**
     * Message codes read by mRefreshHandler. REFRESH_STOP (0) turns the indicator off, and the
     * other two codes turn it on.
     */
    val REFRESH_STOP_WITH_UPDATE = 1
    private var REFRESH_STOP = 0
    val REFRESH_START = 2

    // Drives the swipe-refresh indicator from posted messages
    private val mRefreshHandler = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
        // Runs on the main looper, so view changes happen on the UI thread whatever thread posts
        // the message. A code it does not know returns false, which leaves the message unhandled.
        Handler(Looper.getMainLooper(), Handler.Callback { msg: Message ->

            if (msg.what == REFRESH_STOP_WITH_UPDATE) {
                requireView().findViewById<SwipeRefreshLayout>(R.id.swiperefreshlayout).isRefreshing = true
            } else if (msg.what == REFRESH_STOP) {
                requireView().findViewById<SwipeRefreshLayout>(R.id.swiperefreshlayout).isRefreshing = false
            } else if (msg.what == REFRESH_START) {
                requireView().findViewById<SwipeRefreshLayout>(R.id.swiperefreshlayout).isRefreshing = true
            } else {
                return@Callback false
            }
            true

        })
    } else {
        TODO("VERSION.SDK_INT < CUPCAKE")
    }


    /**
     * Injection runs here, before onViewCreated builds the view models from restApi,
     * sharedPreferences and the repositories.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MyApplication.component!!.inject(this)
        setHasOptionsMenu(true)
        activity?.title = getString(R.string.warehouse)
        // Created once per fragment instance. The layout listener in onViewCreated later moves it
        // relative to the check-in button.
        toast_apicall = LoadToast(activity)

    }

    /**
     * Hides the spinner and the empty view and shows the list. It serves both a filled list and a
     * successful picklist creation.
     */
    private fun showLoadedState() {
        requireView().findViewById<ContentLoadingProgressBar>(R.id.progressview).hide()
        requireView().findViewById<RecyclerView>(R.id.recycler_view).visibility=View.VISIBLE
        requireView().findViewById<ConstraintLayout>(R.id.empty).visibility=View.GONE
        requireView().findViewById<SwipeRefreshLayout>(R.id.swiperefreshlayout).isRefreshing=false


    }

    /**
     * Uses the stock location saved in shared preferences, or 0 when none is stored. Both requests
     * use the same id, and their results return through handlePartsDueOutResponse and
     * handleAllUsersPickListResponse.
     */
    fun loadData(shouldRefresh: Boolean) {
        val stocklocationId = sharedPreferences.getInt(STOCKLOCATION_ID_KEY, 0)
        val request = PartsDueOutRequest(stocklocationId)
        viewModel!!.getPartsDueOut(request)
        viewModel?.getAllUsersPickList(stocklocationId)
    }



    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_partsdueout, container, false)
    }

    /**
     * Scoped to this fragment, so repeated calls while the fragment lives return the same view
     * model instead of building a new one.
     */
    fun createViewModel(): PartsDueOutViewModel {
        return ViewModelProviders.of(this, PartsDueOutFactory((activity!!.application as MyApplication), restApi,
            stockRepostory_dueout, appExecutors)).get(PartsDueOutViewModel::class.java)
    }


    /**
     * Kept so onDestroyView can remove the same listener object that was added.
     */
    var checkinLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    override fun onDestroyView() {
        // The layout listener is held by the window, so it goes with the view it serves.
        view?.viewTreeObserver?.removeOnGlobalLayoutListener(checkinLayoutListener)
        super.onDestroyView()
    }

    /**
     * Order matters: viewModel is created and attached before getUseraccess, because the
     * permission response calls loadData, which dereferences viewModel.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = createViewModel()
        viewModel!!.attach(this)
        filterInterface = this
        setupViewModel = createSetupViewModel()
        setupViewModel.attach(this)
        setupViewModel.getUseraccess()


        view.findViewById<FloatingTextButton>(R.id.checkinbutton)?.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (this@PartsDueOutFragment.view?.findViewById<FloatingTextButton>(R.id.checkinbutton) != null) {
                    // Places the loading toast 100 pixels below the check-in button's top. This
                    // runs on every layout pass until onDestroyView removes the listener.
                    val button_y = requireView().findViewById<FloatingTextButton>(R.id.checkinbutton).y.toInt() + 100
                    toast_apicall?.translationY = button_y.toFloat()
                }
            }
        }.also { checkinLayoutListener = it })


        sheetBehavior = BottomSheetBehavior.from(view.findViewById<View>(R.id.bottom_sheet))
        // The sheet starts hidden and is expanded only when a tapped part's engineer has more than
        // one picklist.
        sheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN

        sheetBehavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // The dimmed background is hidden once the sheet settles collapsed. While sliding,
                // onSlide sets its alpha to the slide offset.
                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    requireView().findViewById<View>(R.id.bg).visibility = View.GONE
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // Without update access the background is not shown, and an error toast is raised
                // on each slide callback instead.
                if (picklistAccess.updateaccess) {
                    requireView().findViewById<View>(R.id.bg).visibility = View.VISIBLE
                    requireView().findViewById<View>(R.id.bg).alpha = slideOffset
                } else {
                    activity!!.errorToast(getString(R.string.permission_picklist_error))
                }
            }
        })

        view.findViewById<TextView>(R.id.sheetClose).setOnClickListener { sheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN }

        requireView().findViewById<SwipeRefreshLayout>(R.id.swiperefreshlayout).setDistanceToTriggerSync(
            resources.getInteger(R.integer.swipe_refresh_distance)
        )

        // A manual pull shows the indicator and loading toast and hides the empty view. It then
        // reloads both the parts and the picklists.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swiperefreshlayout).setOnRefreshListener {
            requireView().findViewById<SwipeRefreshLayout>(R.id.swiperefreshlayout).isRefreshing = true
            requireView().findViewById<ConstraintLayout>(R.id.empty).visibility = View.GONE
            if(activity!=null) {
                activity!!.neutralToast(getString(R.string.loading))
            }

            loadData(true)
        }

        // Confirms the picklist picked in the bottom sheet for the row at selected_part_index.
        requireView().findViewById<Button>(R.id.confirm_button).setOnClickListener {
            // Position 0 is treated as no choice: the spinner shows an error and nothing is sent.
            if(requireView().findViewById<MaterialSpinner>(R.id.picklist_spinner).selectedItemPosition==0){
                requireView().findViewById<MaterialSpinner>(R.id.picklist_spinner).setError(getString(R.string.create_partto_picklist))
            }
            else if(picklistAccess.updateaccess){
                showLoadingToast()
                // The row is selected while its request is in flight. handlePartsAddedToPicklist
                // removes that selection by the same index on success.
                partsadapter?.toggleSelection(selected_part_index)
                // A fresh request carries the chosen picklist's uuid and parts, so the stored
                // entry in users_picklistmap is not sent itself.
                val request = AddPartToPickListRequest( partToPickListRequest?.pickuplistUUID,partToPickListRequest?.parts)
                if(networkManager.available) {
                    viewModel?.addPartToPickList(request, selected_part_index)
                }
                else{
                    // Offline nothing is sent: the loading toast fails, the row is deselected and
                    // the connection error shows.
                    toast_apicall?.error()
                    partsadapter?.toggleSelection(selected_part_index)
                    activity!!.errorToast(getString(R.string.error_internet_connection))
                }
                // The sheet closes whether or not the request was sent.
                sheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
            }
            else{
                activity!!.errorToast(getString(R.string.permission_picklist_error))
            }

        }

        setUpAdapter()

    }

    /**
     * The adapter is built over list_items as it is at this moment. Later lists reach it through
     * updateDataSet in setAdapter.
     */
    fun setUpAdapter(){
        partsadapter = FlexibleAdapter<PartDueOutFlexItem>(list_items)
        // MULTI mode lets several rows stay selected at once, one for each add-to-picklist request
        // still pending.
        partsadapter?.mode = SelectableAdapter.Mode.MULTI

        requireView().findViewById<RecyclerView>(R.id.recycler_view)?.layoutManager = SmoothScrollLinearLayoutManager(activity!!.application)
        requireView().findViewById<RecyclerView>(R.id.recycler_view)?.adapter = partsadapter
        // Headers come from the HeaderItem set on each item, so rows are grouped by the date group
        // they were built from.
        partsadapter?.setStickyHeaderElevation(2)?.setDisplayHeadersAtStartUp(true)?.setStickyHeaders(true)?.setAnimationOnForwardScrolling(true)
        requireView().findViewById<RecyclerView>(R.id.recycler_view)?.layoutManager = SmoothScrollLinearLayoutManager(activity!!.application)
        // Rows of recycler_simple_item get the offsets 0, 8, 0, 8 and no extra gap between
        // sections.
        requireView().findViewById<RecyclerView>(R.id.recycler_view)?.addItemDecoration(
            FlexibleItemDecoration(activity!!.application).addItemViewType(
                R.layout.recycler_simple_item,
                0,
                8,
                0,
                8
            ) //0dp if you don't want any space
                .withSectionGapOffset(0)
                .withEdge(true))

        requireView().findViewById<RecyclerView>(R.id.recycler_view)?.itemAnimator = DefaultItemAnimator()
    }


    /**
     * Built with the same application, restApi and sharedPreferences as the main view model; it
     * supplies the user access list.
     */
    fun createSetupViewModel() : SetupViewModel{
        return ViewModelProviders.of(this, SetupFactory((activity!!.application as MyApplication), restApi,
            sharedPreferences,null)).get(SetupViewModel::class.java)
    }


    /**
     * Each date group gets a HeaderItem whose id is its index in the response and whose title
     * passes through convertdatetoDay. Every part of every engineer in that group becomes one item
     * under it. Example: group 0 with engineer A holding 2 parts and B holding 1, plus group 1
     * with C holding 1, yields four items: three under header "0" and one under header "1".
     */
    override fun handlePartsDueOutResponse(partsDueOut: List<PartsDueOutResponse.Partsdueout?>) {

        list_items = ArrayList(0)
        for(pd in 0 until partsDueOut.size){
            val header = HeaderItem(pd.toString(),partsDueOut[pd]?.date)
            header.setTitle(convertdatetoDay(header.title))
            val  eng_list: MutableList<List<PartsDueOutResponse.Partsdueout.Engineer>> = ArrayList()
            // Expects each group to carry an engineer list; a null one fails this cast. A null
            // parts list or date fails at the !! below.
            eng_list.add(partsDueOut[pd]?.engineer as List<PartsDueOutResponse.Partsdueout.Engineer>)
            for(engineers in eng_list){
                for(engineer in engineers){
                    for(part in engineer.parts!!){
                        val part_item = PartDueOutFlexItem(part,engineer,partsDueOut[pd]?.date!!)
                        part_item.header = header
                        list_items.add(part_item)
                    }
                }
            }
        }

        // Sorts ascending by date parsed with DATEONLY. Collections.sort is stable, so items from
        // the same day keep their engineer and part order. A date that does not parse makes parse
        // throw.
        Collections.sort(list_items,
            { item, nextItem ->
                val itemTime = SimpleDateFormat(DATEONLY).parse(item.date).time
                val nextItemTime = SimpleDateFormat(DATEONLY).parse(nextItem.date).time
                if (itemTime < nextItemTime) -1 else if (itemTime > nextItemTime) 1 else 0
            })

        // setAdapter shows the empty view instead when no group held any part.
        setAdapter(list_items)

    }

    /**
     * Left empty; reloading goes through loadData(Boolean).
     */
    override fun loadData() {}



    override fun handlePermissionAllUsersPickListResponse() {
        requireView().findViewById<ContentLoadingProgressBar>(R.id.progressview)?.hide()
    }


    /**
     * The result is dropped while the fragment is not visible. In that case
     * picklistdescription_list and the spinner adapter stay unassigned.
     */
    override fun handleAllUsersPickListResponse(userslist: List<Users>) {
        if(isVisible) {
            users_idlistmap = HashMap()
            for (users in userslist) {
                if (users.pickuplists != null && !users.pickuplists.isEmpty()) {
                    // Users with a null or empty picklist list are left out, so containsKey in
                    // loadPickListSpinner means at least one picklist exists.
                    users_idlistmap[users.userID] = users.pickuplists as ArrayList<Pickuplists>
                }
            }
            picklistdescription_list = ArrayList()
            // The adapter wraps picklistdescription_list itself, which loadPickListSpinner clears,
            // refills and notifies for each tapped part.
            picklistAdapter = ArrayAdapter(ctx!!, android.R.layout.simple_spinner_item, picklistdescription_list)
            picklistAdapter?.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item)
            requireView().findViewById<MaterialSpinner>(R.id.picklist_spinner)?.adapter = picklistAdapter
            requireView().findViewById<MaterialSpinner>(R.id.picklist_spinner)?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                    // Reset first, so an invalid position leaves an empty request instead of the
                    // previous choice.
                    partToPickListRequest = AddPartToPickListRequest()
                    if (position != AdapterView.INVALID_POSITION && parent.selectedItem != null) {
                        // Looks up the request built for this description in loadPickListSpinner.
                        // It is null if the text has no entry.
                        partToPickListRequest = users_picklistmap[parent.selectedItem.toString()]
                    }
                }

                override fun onNothingSelected(parent: AdapterView<*>) {}
            }
        }

    }


    /**
     * Decides how the part at position reaches a picklist. An engineer with a picklist created
     * here gets it directly. One picklist on the server is used directly, and several open the
     * sheet for a choice. With none, a new picklist is created first.
     */
    fun loadPickListSpinner(position: Int){
        try{
            picklistdescription_list.clear()
        }catch (ex: Exception){

        }

        // A null item or engineer gives a null id. That id is absent from both maps, so it falls
        // through to creating a picklist.
        engineerID = partsadapter?.getItem(position)?.engineer?.engineerID
        // The createdpicklist flag is set when this engineer already has a picklist created from
        // this fragment, so that picklist is reused for them and never for another engineer.
        createdpicklist = createdpicklist_requests[engineerID] != null
        if(createdpicklist){
            // Here and in the single-picklist case the row is selected before sending, matching
            // the confirm button.
            partsadapter?.toggleSelection(position)
            partToPickListRequest = AddPartToPickListRequest( )
            partToPickListRequest?.pickuplistUUID = createdpicklist_requests[engineerID]
            partToPickListRequest?.parts?.add(AddPartToPickListRequest.AddPicklistPart(fulfillid,settingspartid,quantity))
            val request = AddPartToPickListRequest( partToPickListRequest?.pickuplistUUID,partToPickListRequest?.parts )
            if(picklistAccess.updateaccess) {
                showLoadingToast()
                viewModel?.addPartToPickList(request, position)
            }
            else{
                activity!!.errorToast(getString(R.string.permission_picklist_error))
            }
        }else if(users_idlistmap.containsKey(engineerID))
        {
            val list: List<Pickuplists> = users_idlistmap.getValue(engineerID)

            // Several picklists: the sheet opens and the spinner is refilled, and the request
            // waits for the confirm button.
            if(list.size>1) {
                sheetBehavior.state= (BottomSheetBehavior.STATE_EXPANDED)
                // Resets the spinner to position 0 so a choice made for an earlier part does not
                // carry over; confirm then requires a new pick.
                requireView().findViewById<MaterialSpinner>(R.id.picklist_spinner).setSelection(0)
                for(pickuplists in list){
                    val request = AddPartToPickListRequest()
                    request.pickuplistUUID = pickuplists.pickupListUUID
                    // Each picklist gets its own prepared request holding the tapped part, keyed
                    // by description for the spinner's listener.
                    request.parts?.add(AddPartToPickListRequest.AddPicklistPart(fulfillid, settingspartid, quantity))
                    users_picklistmap[pickuplists.pickupListDescriptionText] = request

                    picklistdescription_list.add(pickuplists.pickupListDescriptionText)

                }
                picklistAdapter?.notifyDataSetChanged()
            }
            else{
                // Exactly one picklist, since empty lists are never stored, so list[0] is that
                // engineer's only picklist.
                partsadapter?.toggleSelection(position)
                partToPickListRequest = AddPartToPickListRequest()
                partToPickListRequest?.pickuplistUUID = list[0].pickupListUUID
                partToPickListRequest?.parts?.add(AddPartToPickListRequest.AddPicklistPart(fulfillid, settingspartid, quantity))
                val request = AddPartToPickListRequest(partToPickListRequest?.pickuplistUUID, partToPickListRequest?.parts)
                if(picklistAccess.updateaccess) {
                    showLoadingToast()
                    viewModel?.addPartToPickList(request, position)
                }
                else{
                    activity!!.errorToast(getString(R.string.permission_picklist_error))
                }
            }

        }else{
            // No picklist yet: creating one needs write access. The add happens later, in
            // handleCreatePickListResponse.
            if(picklistAccess.writeaccess) {
                showLoadingToast()
                // The name is the engineer name, a dash and a random UUID, so repeated creations
                // for one engineer get distinct names. A null name concatenates as "null".
                viewModel?.createPickList(AddPickListRequest(engineerID, "" + partsadapter?.getItem(position)?.engineer?.engineerName + "-" + UUID.randomUUID(),
                            sharedPreferences.getInt(STOCKLOCATION_ID_KEY,0)))
            }
            else{
                activity!!.errorToast(getString(R.string.permission_picklist_error))
            }

        }

    }

    override fun handlePickListCreateError() {
        toast_apicall?.error()
    }
    /**
     * An empty uuid leaves everything unchanged. Otherwise the uuid is filed under engineerID, so
     * the engineer's next part takes the first branch of loadPickListSpinner, and the part is
     * added at selected_part_index.
     */
    override fun handleCreatePickListResponse(picklistResponse: NewPicklistResponse) {
        if(picklistResponse.uuid.isNotEmpty()){
            showLoadedState()
            toast_apicall?.setText("Adding part to picklist...")
            val request = AddPartToPickListRequest( )
            request.pickuplistUUID = picklistResponse.uuid
            request.parts?.add(AddPartToPickListRequest.AddPicklistPart(fulfillid,settingspartid,quantity))
            // engineerID is still the one set by the tap that started the creation, unless another
            // tap ran in between.
            createdpicklist_requests[engineerID!!] = picklistResponse.uuid
            createdpicklist = true
            if(picklistAccess.updateaccess) {
                viewModel?.addPartToPickList(request, selected_part_index)
            }
            else{
                activity!!.errorToast(getString(R.string.permission_picklist_error))
            }
        }
    }

    override fun handleCreatePickListErrorResponse() {
        TODO("not implemented")
    }


    /**
     * Only request code 1 reloads; any other result is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 1) {
            loadData(true)
        }



    }

    /**
     * Returns false, so the tap is not taken, when write access or the network is missing. Write
     * access is checked first.
     */
    override fun onItemClick(view: View?, position: Int): Boolean {
        if(!picklistAccess.writeaccess){
            activity!!.errorToast(getString(R.string.permission_picklist_error))
            return false
        }

        if(!networkManager.available){
            activity!!.errorToast(getString(R.string.error_internet_connection))
            return false
        }
        selected_part_index = position
        // While the sheet is expanded, a tap changes only selected_part_index. The part fields and
        // spinner stay as they were, and confirm sends them against the new index.
        if(sheetBehavior.state != BottomSheetBehavior.STATE_EXPANDED) {
            fulfillid = partsadapter?.getItem(position)?.partdueout?.fulfillmentid
            quantity = partsadapter?.getItem(position)?.partdueout?.quantity
            settingspartid = partsadapter?.getItem(position)?.partdueout?.settingspartid
            loadPickListSpinner(position)

        }
        return true
    }

    /**
     * Only selectable items ask the adapter to restore their selection if the swipe is undone.
     */
    override fun onItemSwipe(position: Int, direction: Int) {
        val isUndoable: Boolean = partsadapter?.getItem(position)?.isSelectable!!
        if (isUndoable) {
            partsadapter?.setRestoreSelectionOnUndo(true)
        }
    }

    override fun onActionStateChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        requireView().findViewById<SwipeRefreshLayout>(R.id.swiperefreshlayout).isRefreshing = false
    }

    /**
     * On a cancelled update the indicator is stopped through the handler. The affected rows are
     * then redrawn and the removed items are put back.
     */
    override fun onActionCanceled(action: Int, positions: List<Int>?) {
        if (action == UndoHelper.Action.UPDATE) {

            mRefreshHandler.sendEmptyMessage(REFRESH_STOP)


            if (positions != null) {
                for (position in positions) {
                    partsadapter?.notifyItemChanged(position)
                }
            }
            partsadapter?.restoreDeletedItems()
        }
    }

    override fun onActionConfirmed(action: Int, event: Int) {}



    /**
     * Puts the item back at its former index. A null item changes nothing.
     */
    override fun partAvailableError(partDueOutFlexItem: PartDueOutFlexItem?,item_index :Int) {

        if(partDueOutFlexItem!=null) {

            partsadapter?.addItem(item_index, partDueOutFlexItem)
        }

    }
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing first drops any items already in the menu, so only this fragment's menu shows.
        menu.clear()
        inflater.inflate(R.menu.menu_partsdueout, menu)
        filter_menu = menu.findItem(R.id.ic_filter)
        super.onCreateOptionsMenu(menu, inflater)
    }


    /**
     * Every item counts as handled, including ones other than the filter.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val itemId = item.itemId
        if (itemId == R.id.ic_filter) {
            showFilterSheet()
        }

        return true
    }

    /**
     * Filter results are shown without replacing list_items, so the filter dialog always starts
     * from the full list.
     */
    override fun partdueoutCallbackMethod(listitems: List<PartDueOutFlexItem>) {
        setAdapter(listitems)
    }



    /**
     * Does nothing while the fragment is not visible. An empty list shows the empty view;
     * otherwise it swaps the data and registers this fragment as listener.
     */
    fun setAdapter(partsdueoutlistitems : List<PartDueOutFlexItem>){
        if(isVisible) {
            if (partsdueoutlistitems.isEmpty()) {
                requireView().findViewById<ConstraintLayout>(R.id.empty).visibility = View.VISIBLE
                requireView().findViewById<RecyclerView>(R.id.recycler_view).visibility = View.GONE
                requireView().findViewById<ContentLoadingProgressBar>(R.id.progressview).hide()
                requireView().findViewById<SwipeRefreshLayout>(R.id.swiperefreshlayout).isRefreshing = false
            } else {
                showLoadedState()
                partsadapter?.updateDataSet(partsdueoutlistitems)
                partsadapter?.addListener(this)

            }
        }

    }

    /**
     * With no parts there is nothing to filter, so only a toast shows. Otherwise the dialog gets
     * the full list, this fragment as callback and the shared view model.
     */
    fun showFilterSheet() {
        if (list_items.size == 0) {
            activity!!.neutralToast(getString(R.string.nopartsdueout), Toast.LENGTH_LONG)
        } else {

            val partsoutfilter_fragment = PartsDueoutFilterFragment()
            partsoutfilter_fragment.callback = filterInterface
            partsoutfilter_fragment.list_items = list_items
            partsoutfilter_fragment.partsDueOutViewModel = viewModel!!

            // Skips showing the dialog while the host activity is finishing. This relies on
            // context being an Activity.
            if((context as Activity).isFinishing){
                return
            }
            partsoutfilter_fragment.show(fragmentManager!!, "dialog")




        }
    }

    /**
     * Shows the loading toast; each add or create path ends it through success() or error() in the
     * handlers below.
     */
    fun showLoadingToast() {
        toast_apicall?.setText("Please wait...")
        toast_apicall?.show()
    }

    /**
     * Clears the selection set when the request was sent, using the index passed along with the
     * request.
     */
    override fun handlePartsAddedToPicklist(index: Int) {
        partsadapter?.removeSelection(index)
        toast_apicall?.success()
    }

    override fun handlePartsAddedToPicklistError() {
        toast_apicall?.error()
    }

    /**
     * Only the PERMISSION_PICKLIST entry is used. Data loads only when that entry exists and
     * grants read, and without read access the empty view shows the permission message instead.
     */
    override fun handleUsersPermissionResponse(user: List<Acces>) {
        for(acces in user){
            if(acces.featureId == PERMISSION_PICKLIST) {
                picklistAccess = acces
                if(!picklistAccess.readaccess){
                    requireView().findViewById<ConstraintLayout>(R.id.empty).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.emptyViewText).text=getString(R.string.permission_picklist_error)
                    requireView().findViewById<RecyclerView>(R.id.recycler_view).visibility = View.GONE
                    requireView().findViewById<ContentLoadingProgressBar>(R.id.progressview).hide()
                    requireView().findViewById<SwipeRefreshLayout>(R.id.swiperefreshlayout).isRefreshing = false
                    return
                }
                else{
                    loadData(false)
                }
            }
        }
    }

    override fun handleErrorUsersPermissionResponse() {}

    /**
     * Subscriptions of both view models are disposed before they are detached. setupViewModel is
     * lateinit and set in onViewCreated.
     */
    override fun onDetach() {
        viewModel?.compositeDisposable?.dispose()
        setupViewModel.compositeDisposable?.dispose()
        setupViewModel.dettach()
        viewModel?.dettach()
        super.onDetach()
    }

    /**
     * Holds the mapped live data from the last onResume so the next resume can remove its
     * observers.
     */
    var partsdueoutObserved: LiveData<*>? = null

    override fun onResume() {
        super.onResume()
        // The mapped live data is observed with this fragment as lifecycle owner and each non-null
        // value is handled by handlePartsDueOutResponse. The mapping observed since the last
        // resume is dropped first, so each list is handled once.
        partsdueoutObserved?.removeObservers(this)
        viewModel?.partsdueout_livedata?.let { livedata ->
            Transformations.map(livedata) {
                viewModel?.convertToLiveDataList(
                    it
                )
            }
        }?.also { partsdueoutObserved = it }?.observe(this, Observer {
            it?.value?.let { value ->
                handlePartsDueOutResponse(
                    value
                )
            }
        })

    }




}
