/*
 * Shows the warehouse's on-order parts as rows grouped under date headers, and lets the user mark
 * them as arrived. There are two ways to do it: several rows at once through long-press selection
 * and the check-in button, or one row through a bottom sheet with a quantity and a stock location.
 * loadData asks PartsDueInViewModel for parts. onResume observes its LiveData,
 * handlePartsDueInResponse turns the groups into PartDueInFlexItem rows, and setAdapter pushes
 * them into the FlexibleAdapter. A second SetupViewModel supplies the sheet's stock locations and
 * the user's permissions, and the mark-as-arrived Acces gates selection, the sheet button and the
 * list. Both view models are attached in onViewCreated and their subscriptions disposed in
 * onDetach.
 */
package warehouse.commusoft.com.commusoftwarehouse.activities.views.fragments.fragments

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.ContentLoadingProgressBar
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.textfield.TextInputEditText
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.SelectableAdapter
import eu.davidea.flexibleadapter.common.FlexibleItemDecoration
import eu.davidea.flexibleadapter.common.SmoothScrollLinearLayoutManager
import fr.ganfra.materialspinner.MaterialSpinner
import javax.inject.Inject
import net.steamcrafted.loadtoast.LoadToast
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.intentFor
import org.jetbrains.anko.uiThread
import ru.dimorinny.floatingtextbutton.FloatingTextButton
import warehouse.commusoft.com.commusoftwarehouse.MyApplication
import warehouse.commusoft.com.commusoftwarehouse.R
import warehouse.commusoft.com.commusoftwarehouse.PERMISSION_MARKASARRIVED
import warehouse.commusoft.com.commusoftwarehouse.STOCKLOCATION_ID_KEY
import warehouse.commusoft.com.commusoftwarehouse.CLIENT_ID_KEY
import warehouse.commusoft.com.commusoftwarehouse.TOKEN_KEY
import warehouse.commusoft.com.commusoftwarehouse.hideKeyboard
import warehouse.commusoft.com.commusoftwarehouse.errorToast
import warehouse.commusoft.com.commusoftwarehouse.neutralToast
import warehouse.commusoft.com.commusoftwarehouse.partsDueInFilter
import warehouse.commusoft.com.commusoftwarehouse.convertdatetoDay
import warehouse.commusoft.com.commusoftwarehouse.adapters.HeaderItem
import warehouse.commusoft.com.commusoftwarehouse.adapters.PartDueInFlexItem
import warehouse.commusoft.com.commusoftwarehouse.api.api_requests.MarkPartAvailableRequest
import warehouse.commusoft.com.commusoftwarehouse.api.api_requests.PartsDueInRequest
import warehouse.commusoft.com.commusoftwarehouse.api.api_responses.Acces
import warehouse.commusoft.com.commusoftwarehouse.api.api_responses.Part
import warehouse.commusoft.com.commusoftwarehouse.api.api_responses.PartsDueInResponse
import warehouse.commusoft.com.commusoftwarehouse.api.api_responses.WareHouseLocationsResponse
import warehouse.commusoft.com.commusoftwarehouse.db.AppDatabase
import warehouse.commusoft.com.commusoftwarehouse.interfaces.IParts
import warehouse.commusoft.com.commusoftwarehouse.interfaces.IUser
import warehouse.commusoft.com.commusoftwarehouse.interfaces.LoginI
import warehouse.commusoft.com.commusoftwarehouse.viewmodels.PartsDueInViewModel
import warehouse.commusoft.com.commusoftwarehouse.viewmodels.SetupViewModel
import warehouse.commusoft.com.commusoftwarehouse.viewmodels.factories.PartsDueInFactory
import warehouse.commusoft.com.commusoftwarehouse.viewmodels.factories.SetupFactory
import warehouse.commusoft.com.commusoftwarehouse.views.activities.BarcodeScannerActivity
import warehouse.commusoft.com.commusoftwarehouse.views.activities.LoginActivity
import warehouse.commusoft.com.commusoftwarehouse.views.activities.SettingsActivity
import warehouse.commusoft.com.commusoftwarehouse.views.fragments.PartsDueinFilterFragment

/**
 * Acts as the IParts and LoginI views the two view models call back into, and as the click
 * listener of its own list adapter.
 */
class PartsDueInFragment : BaseFragment<PartsDueInViewModel>(),
    IParts.IPartsDueinFilter,
    IParts.IPartsDueIn,

    FlexibleAdapter.OnItemLongClickListener,
    FlexibleAdapter.OnItemClickListener,
    LoginI.warehouseIView,
    IUser.IUsersPermissions {
    /**
     * Undoes what onCreate and onViewCreated set up. setupViewModel is lateinit and only assigned
     * in onViewCreated, so this assumes that ran first.
     */
    override fun onDetach() {
        super.onDetach()

        toast_apicall?.hide()
        toast_apicall = null
        setupViewModel.dettach()
        setupViewModel.compositeDisposable.dispose()
        viewModel?.compositeDisposable?.dispose()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection runs before createViewModel, which hands restApi, appExecutors and
        // stockRepostory to the factory.
        MyApplication.component!!.inject(this)
        setHasOptionsMenu(true)
        activity?.title = getString(R.string.warehouse)
        filterInterface = this
        viewModel = createViewModel()
    }

    override fun onResume() {
        super.onResume()

        // Each emitted list is mapped by the view model before handling. A null inner value is
        // ignored. The mapping observed since the last resume is dropped first, so each list is
        // handled once.
        partsObserved?.removeObservers(this)
        viewModel?.partsLiveData?.let { partsLiveData ->
            Transformations.map(partsLiveData) { list ->
                viewModel?.convertToLiveDataList(list)
            }
        }?.also { partsObserved = it }?.observe(this, Observer {
            it?.value?.let { partsDueIn -> handlePartsDueInResponse(partsDueIn) }
        })
        // Every resume refetches with no filters, so coming back from scanning or settings shows
        // current data.
        loadData(false)
    }

    /**
     * Kept so the next onResume can remove the observer it added. It is typed with a star because
     * its element type is whatever convertToLiveDataList returns.
     */
    var partsObserved: LiveData<*>? = null

    /**
     * Uses the LoadToast made in onViewCreated. Before that, or after onDetach nulls it, the safe
     * calls make this a no-op.
     */
    fun showLoadingToast() {
        toast_apicall?.setText("Please wait...")
        toast_apicall?.show()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
        inflater.inflate(
            R.layout.fragment_partsduein, container, false
        )


    /**
     * ViewModelProviders scopes the instance to this fragment, so the factory is only used when no
     * PartsDueInViewModel exists yet for it.
     */
    private fun createViewModel(): PartsDueInViewModel =
        ViewModelProviders.of(this, PartsDueInFactory(
            activity!!.application as MyApplication,
            restApi,
            appExecutors,
            stockRepostory
        )).get(PartsDueInViewModel::class.java)

    /**
     * Same scoping as createViewModel. This factory gets sharedPreferences and null instead of
     * executors and the repository.
     */
    private fun createSetupViewModel(): SetupViewModel =
        ViewModelProviders.of(
            this,
            SetupFactory(
                activity!!.application as MyApplication,
                restApi,
                sharedPreferences,
                null
            )
        )
            .get(SetupViewModel::class.java)

    var checkinLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    override fun onDestroyView() {
        // The layout listener is held by the window, so it goes with the view it serves.
        view?.viewTreeObserver?.removeOnGlobalLayoutListener(checkinLayoutListener)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Attached before any request below is made, so the view model has a view to call back
        // into.
        viewModel!!.attach(this)
        toast_apicall = LoadToast(activity)

        // Position the loading toast relative to the check-in button
        view.findViewById<FloatingTextButton>(R.id.checkin_button)?.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                this@PartsDueInFragment.view?.findViewById<FloatingTextButton>(R.id.checkin_button)?.let {
                    // The toast is placed 100 pixels below the button's top. For example, a button
                    // at y 1500 gives a translation of 1600. It runs on every layout pass, so the
                    // toast follows the button.
                    val toastY = it.y.toInt() + 100
                    toast_apicall?.setTranslationY(toastY)
                }
            }
        }.also { checkinLayoutListener = it })

        sheetBehavior = BottomSheetBehavior.from<View>(view.findViewById<NestedScrollView>(R.id.bottom_sheet))
        // The sheet stays hidden until onItemClick expands it.
        sheetBehavior.state = (BottomSheetBehavior.STATE_HIDDEN)

        view.findViewById<Button>(R.id.markasavailable).setOnClickListener {

            // markasavailableAccess keeps its all-true default until handleUsersPermissionResponse
            // replaces it, so the button works before permissions arrive.
            if (markasavailableAccess.writeaccess) {
                activity!!.hideKeyboard(view)
                markAsAvailableFromSheet()
            } else {
                activity!!.errorToast(getString(R.string.permission_markasarrive_error))
            }
        }


        sheetBehavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(
                bottomSheet: View,
                newState: Int
            ) {
                // The dimming overlay is removed once the sheet settles collapsed.
                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    requireView().findViewById<View>(R.id.bg)?.visibility = View.GONE
                }
            }

            override fun onSlide(
                bottomSheet: View,
                slideOffset: Float
            ) {
                // The overlay's alpha tracks how far the sheet is open. At slideOffset 0.5 it is
                // half opaque.
                requireView().findViewById<View>(R.id.bg)?.visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.bg)?.alpha = slideOffset
            }
        })

        view.findViewById<TextView>(R.id.sheetClose).setOnClickListener {
            sheetBehavior.state = (BottomSheetBehavior.STATE_HIDDEN)
        }


        view.findViewById<RecyclerView>(R.id.recycler_view)?.layoutManager =
            SmoothScrollLinearLayoutManager(activity!!.application)

        view.findViewById<RecyclerView>(R.id.recycler_view)?.addItemDecoration(

            FlexibleItemDecoration(activity!!.application)
                .addItemViewType(R.layout.recycler_partduein_item, 0, 8, 0, 8)
                .withSectionGapOffset(0)
                .withEdge(true)

        )
        // The adapter starts over list_items as it is now. Later data reaches it through
        // updateDataSet in setAdapter.
        partsadapter = FlexibleAdapter(list_items)
        partsadapter?.setNotifyChangeOfUnfilteredItems(true)
        // MULTI mode lets several long-pressed rows stay selected for one check-in.
        partsadapter?.mode = SelectableAdapter.Mode.MULTI
        view.findViewById<RecyclerView>(R.id.recycler_view)?.adapter = partsadapter
        // Swiping is enabled so the rear_right_view behind a row can be reached. onItemClick
        // treats a tap on it as a cancel.
        partsadapter?.setLongPressDragEnabled(false)?.setSwipeEnabled(true)
            ?.setStickyHeaderElevation(2)?.setDisplayHeadersAtStartUp(true)
            ?.setStickyHeaders(true)?.setAnimationOnForwardScrolling(true)
        view.findViewById<SwipeRefreshLayout>(R.id.swiperefreshlayout)
            .setDistanceToTriggerSync(resources.getInteger(R.integer.swipe_refresh_distance))
        // setupViewModel is only assigned here, which onDetach and onItemClick rely on. The
        // empty-argument location request fills the sheet spinner through
        // processWareHouseLocations.
        setupViewModel = createSetupViewModel()
        setupViewModel.attach(this)
        setupViewModel.getWarehouseLocations("")
        // The spinner shown here is turned off again by setAdapter on an empty list or by
        // showLoadedState.
        view.findViewById<SwipeRefreshLayout>(R.id.swiperefreshlayout).setOnRefreshListener {
            requireView().findViewById<SwipeRefreshLayout>(R.id.swiperefreshlayout).isRefreshing = true
            requireView().findViewById<ConstraintLayout>(R.id.empty).visibility = View.GONE
            activity?.let { it.neutralToast(getString(R.string.loading)) }
            loadData(false)
        }

        // The reply goes to handleUsersPermissionResponse. On failure it goes to
        // handleErrorUsersPermissionResponse, which loads the list anyway.
        setupViewModel.getUseraccess()


        view.findViewById<ImageView>(R.id.refresh).setOnClickListener {
            loadData(false)
        }

        view.findViewById<FloatingTextButton>(R.id.checkin_button).setOnClickListener {
            val checkin_button = requireView().findViewById<FloatingTextButton>(R.id.checkin_button)
            // Hidden and reset to the plain title right away, so the old count is not shown while
            // the requests run.
            checkin_button.visibility = View.GONE
            checkin_button.title = getString(R.string.check_in)
            markPartRequest(true)
        }
    }

    /**
     * Asks for on_order parts in the window that partsDueInFilter(-15, 15) builds. Every caller in
     * this fragment passes false for hasfilters.
     */
    fun loadData(hasfilters: Boolean) {
        hideKeyboard()
        val request =
            PartsDueInRequest(
                "on_order",
                partsDueInFilter(-15, 15)
            )
        viewModel?.getPartsDueIn(request, hasfilters)
    }


    /**
     * Filtered rows from the filter dialog go straight to the adapter without replacing
     * list_items, so the filter can be reopened over the full list.
     */
    override fun partdueincallbackMethod(listitems: List<PartDueInFlexItem>) {
        setAdapter(listitems)
    }

    fun showFilterSheet() {


        // With nothing loaded there is nothing to filter, so a toast is shown instead of the
        // dialog.
        if (list_items.size == 0) {
            activity!!.neutralToast(getString(R.string.nopartsdue), Toast.LENGTH_LONG)
            return
        }
        val filterFragment =
            PartsDueinFilterFragment()
        filterFragment.callback = this
        // The dialog filters the unfiltered list_items and hands its result back through
        // partdueincallbackMethod, since callback is this fragment.
        filterFragment.list_items = list_items
        filterFragment.partsDueInViewModel = viewModel!!
        filterFragment.show(fragmentManager!!, "dialog")

    }

    override fun handlePartsDueInResponse(partsdueList: ArrayList<PartsDueInResponse.Partsduein>?) {
        // list_items is replaced rather than cleared, so a dialog that still holds the old list is
        // not changed under it.
        list_items = ArrayList()
        val partsdue = partsdueList ?: ArrayList()
        // Convert to flex items, one header per due date
        for (i in partsdue.indices) {
            // The header id is the group's index as text, so the first group gets "0". Its title
            // starts as the group's date and is then reformatted by convertdatetoDay.
            val headerItem = HeaderItem(i.toString(), partsdue[i]?.date)
            headerItem.title = convertdatetoDay(headerItem.title)
            // arrayListOf wraps the one parts list and flatten unwraps it, so the inner loop walks
            // that group's parts.
            val partsLists = arrayListOf(partsdue[i]?.parts as List<Part>)
            for (part in partsLists.flatten()) {
                val flexItem = PartDueInFlexItem(part)
                flexItem.header = headerItem
                list_items.add(flexItem)
            }
        }
        setAdapter(list_items)
    }


    /**
     * Without write access, nothing is selected and an error toast shows instead.
     */
    override fun onItemLongClick(position: Int) {

        if (markasavailableAccess.writeaccess) {
            partsadapter?.toggleSelection(position)
            if (partsadapter != null) {
                if (partsadapter?.selectedItemCount!! > 0) {
                    val checkin_button = requireView().findViewById<FloatingTextButton>(R.id.checkin_button)
                    checkin_button.visibility = View.VISIBLE
                    checkin_button.animate().alpha(1.0f)
                    // The count tracks the selection. With two rows selected, the title is the
                    // check-in text followed by " 2 part(s)". Deselecting the last row hides the
                    // button again.
                    checkin_button.title =
                        getString(R.string.check_in) + " " + partsadapter?.selectedItemCount!! + " part(s)"
                } else {
                    val checkin_button = requireView().findViewById<FloatingTextButton>(R.id.checkin_button)
                    checkin_button.visibility = View.GONE
                    checkin_button.animate().alpha(0.0f)
                }
            }
        } else {
            activity!!.errorToast(getString(R.string.permission_markasarrive_error))
        }

    }


    override fun onItemClick(
        view: View?,
        position: Int
    ): Boolean {

        if (view != null) {
            // A tap on the swiped-away rear view only drops that row's selection and sets
            // cancelAction. It does not open the sheet.
            if (view.id == R.id.rear_right_view) {
                partsadapter?.removeSelection(position)
                cancelAction = true
                return true
            }
        }

        // These two values feed the single-row path: markAsAvailableFromSheet checks the typed
        // amount against the quantity, and markPartRequest(false) reads the index.
        selected_row_index = position
        selecteditem_quantity = partsadapter?.getItem(position)?.part?.quantity!!.toDouble()
        // An already expanded sheet is left as it is, but the row and quantity above are still
        // updated, so the next submit uses the newly tapped row.
        if (sheetBehavior.state != BottomSheetBehavior.STATE_EXPANDED) {

            sheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            val spinner = requireView().findViewById<MaterialSpinner>(R.id.stocklocation_spinner)
            // If locations had not loaded yet, they are requested again before the user has to
            // pick one.
            if (spinner.adapter == null) {
                setupViewModel.getWarehouseLocations("")
            }
            // The sheet is shared with a filter layout, so that layout is hidden and the
            // mark-as-available one shown.
            requireView().findViewById<View>(R.id.filterLayout).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.markasavailableLayout).visibility = View.VISIBLE
        }
        return true
    }

    override fun onCreateOptionsMenu(
        menu: Menu,
        inflater: MenuInflater
    ) {
        // Cleared first so that repeated calls do not stack duplicate items.
        menu.clear()
        inflater.inflate(R.menu.menu_partsduein, menu)
        // Kept so setAdapter can enable the filter item once rows arrive.
        filter_menu = menu.findItem(R.id.ic_filter)

        super.onCreateOptionsMenu(menu, inflater)
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.getItemId()) {

            R.id.ic_filter -> {
                showFilterSheet()
            }

            R.id.ic_logout -> {
                logout()
            }

            R.id.ic_camera -> {
                // Request code 1 is the one onActivityResult matches to reload after scanning.
                startActivityForResult(activity?.intentFor<BarcodeScannerActivity>(), 1)
            }

            R.id.ic_settings -> {

                startActivity(activity?.intentFor<SettingsActivity>())
            }


        }
        // Returns true for any item id, including ones not listed, so none passes on to other
        // handlers.
        return true
    }


    override fun partAvailableError(
        partDueInFlexItem: PartDueInFlexItem?,
        item_index: Int
    ) {
        // On failure the item goes back at its old index unless it is still there, then the list
        // is reloaded from the server.
        toast_apicall?.error()
        if (partDueInFlexItem != null) {
            // A position of -1 means the failed item is no longer in the adapter, so it is put
            // back at the index it was sent with.
            if (partsadapter?.getGlobalPositionOf(partDueInFlexItem) == -1) partsadapter?.addItem(item_index, partDueInFlexItem)
            loadData(false)
        }
    }

    fun logout() {
        // The client id and token are set to empty and the stock location to -1. This also makes
        // the location preselect in processWareHouseLocations fall back to no selection.
        sharedPreferences.edit().putString(CLIENT_ID_KEY, "").putString(TOKEN_KEY, "")
            .putInt(STOCKLOCATION_ID_KEY, -1).apply()
        // The tables are cleared off the main thread, and the login screen only opens after that
        // finishes.
        doAsync {
            database.clearAllTables()

            uiThread {
                startActivity(
                    activity?.intentFor<LoginActivity>()
                        ?.also {

                            // Opens login with NEW_TASK and CLEAR_TOP, then finishes the current
                            // activity so back does not return here.
                            it.addFlags(
                                Intent.FLAG_ACTIVITY_NEW_TASK
                            )
                            it.addFlags(
                                Intent.FLAG_ACTIVITY_CLEAR_TOP
                            )
                        }
                )
                activity?.finish()
            }
        }
    }


    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // resultCode is not checked, so a cancelled scan also reloads the list.
        if (requestCode == 1) {
            loadData(false)
        }

    }

    /**
     * Assigned in onViewCreated. onItemClick and markAsAvailableFromSheet read it.
     */
    lateinit var sheetBehavior: BottomSheetBehavior<View>
    lateinit var setupViewModel: SetupViewModel
    var partsadapter: FlexibleAdapter<PartDueInFlexItem>? = null
    /**
     * Holds the last unfiltered rows from handlePartsDueInResponse. showFilterSheet checks and
     * shares it.
     */
    var list_items = arrayListOf<PartDueInFlexItem>()
    var isfilterdisable = true
    /**
     * Does nothing unless the fragment is visible, so a response that arrives after leaving the
     * screen touches no views.
     */
    fun setAdapter(partsduein_items: List<PartDueInFlexItem>) {
        if (isVisible) {
            when {
                partsduein_items.isEmpty() -> {
                    requireView().findViewById<ConstraintLayout>(R.id.empty).visibility =
                        View.VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.recycler_view).visibility =
                        View.GONE
                    requireView().findViewById<ContentLoadingProgressBar>(R.id.progressview).hide()
                    requireView().findViewById<SwipeRefreshLayout>(R.id.swiperefreshlayout).isRefreshing =
                        false
                }
                else -> {

                    partsadapter?.mode = SelectableAdapter.Mode.MULTI
                    isfilterdisable = false
                    filter_menu?.isEnabled = true
                    partsadapter?.updateDataSet(partsduein_items)
                    // Registers this fragment for the adapter's click callbacks. The adapter was
                    // built in onViewCreated without a listener.
                    partsadapter?.addListener(this)
                    showLoadedState()
                }
            }
        }
    }

    override fun loadData() {
        TODO("not implemented")
    }

    var filterInterface: IParts.IPartsDueinFilter? = null
    /**
     * Written by onItemClick and read by markPartRequest on the sheet path.
     */
    var selected_row_index = 0
    @Inject
    lateinit var database: AppDatabase
    var toast_apicall: LoadToast? = null
    /**
     * Filled by processWareHouseLocations. markPartRequest maps the spinner's chosen text back to
     * a location through it.
     */
    var warehouseLocationsList: ArrayList<WareHouseLocationsResponse.Stocklocation?> = arrayListOf()
    fun hideKeyboard() {
        activity?.let { it.hideKeyboard(view) }
    }

    /**
     * Both are written by the single-row path of markPartRequest from the typed amount and the
     * row's part.
     */
    var quantity_delivered: Double? = 0.0
    var total_quantity: Double? = 0.0
    fun markAsAvailableFromSheet() {
        val spinner = requireView().findViewById<MaterialSpinner>(R.id.stocklocation_spinner)
        // Position 0 counts as no location chosen. processWareHouseLocations offsets real entries
        // by one when it preselects.
        val selectedposition = spinner.selectedItemPosition

        val quantity_tomark =
            requireView().findViewById<TextInputEditText>(R.id.quantity_tomark).text.toString()


        when {
            selectedposition == 0 -> {
                spinner.error = getString(R.string.error_select_location)

            }

            quantity_tomark.toDoubleOrNull() == 0.0 -> {
                requireView().findViewById<TextInputEditText>(R.id.quantity_tomark).error =
                    getString(R.string.error_select_quantity)

            }

            quantity_tomark.isEmpty() -> {
                requireView().findViewById<TextInputEditText>(R.id.quantity_tomark).error =
                    getString(R.string.error_select_quantity)

            }

            // Validation runs top to bottom and stops at the first failure, so only one error
            // shows at a time. A text that reads as zero, e.g. "0.00", counts as zero. This line
            // rejects more than the part's quantity: with selecteditem_quantity 5.0 and 6 entered,
            // the error ends in "(5.0)".
            selecteditem_quantity < requireView().findViewById<TextInputEditText>(R.id.quantity_tomark).text.toString().toDouble() -> {
                requireView().findViewById<TextInputEditText>(R.id.quantity_tomark).error =
                    getString(R.string.error_high_quantity) + "(" + selecteditem_quantity + ")"

            }


            else -> {
                if (selectedposition != 0 &&
                    quantity_tomark.isNotEmpty()
                ) {
                    // false sends markPartRequest down its single-row path, which reads the typed
                    // quantity and the chosen location itself.
                    from_icon_click = false
                    sheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
                    hideKeyboard()
                    markPartRequest(from_icon_click)

                }
            }
        }
    }

    var cancelAction: Boolean = false
    var from_icon_click = true
    /**
     * With true, every selected row gets its own request at the part's full quantity and the
     * location stored in preferences. With false, only the row from onItemClick is sent, with the
     * typed quantity and the spinner's location.
     */
    fun markPartRequest(from_icon_click: Boolean) {

        showLoadingToast()
        if (from_icon_click) {

            // The loop reads selectedPositions by index as it is now. Selections are removed
            // later, in markAsAvailableResponse, as replies come back.
            for (i in 0 until partsadapter!!.selectedPositions.size) {
                val item =
                    partsadapter?.getItem(partsadapter!!.selectedPositions[i])
                if (item != null && item is PartDueInFlexItem) {
                    val selectedItem: PartDueInFlexItem? =
                        partsadapter?.getItem(partsadapter!!.selectedPositions[i])
                    selectedItem?.let {
                        // Falls back to 0 when no stock location has been stored.
                        val stock_location_id = sharedPreferences.getInt(STOCKLOCATION_ID_KEY, 0)
                        val quantity = selectedItem.part?.quantity?.toDouble()!!
                        markPartAsAvailableAPICall(
                            selectedItem,
                            false,
                            quantity,
                            index = partsadapter!!.selectedPositions[i], stock_location_id = stock_location_id
                        )

                    }
                }
            }
        } else {
            val position = selected_row_index
            val partDueInFlexItem = partsadapter?.getItem(
                position
            )
            val quantity_tomark = requireView().findViewById<TextInputEditText>(R.id.quantity_tomark)
            quantity_delivered =
                if (quantity_tomark == null || quantity_tomark.text == null)
                    // A missing field or text falls back to marking a single unit.
                    1.0
                else
                    "${quantity_tomark.text}".toDouble()
            val locationName =
                requireView().findViewById<MaterialSpinner>(R.id.stocklocation_spinner).selectedItem.toString()

            // The spinner text is matched back to a location by description. If several share a
            // description, the first wins, and if none match, first throws NoSuchElementException.
            var stockLocation = warehouseLocationsList.first { it?.description == locationName }
            var stock_location_id = stockLocation?.id


            total_quantity = partDueInFlexItem?.part?.quantity?.toDouble()
            // Partial delivery: entering 3 against a part quantity of 5 gives true, while 5 of 5
            // gives false.
            val quantity_is_less =
                total_quantity != null && quantity_delivered != null && quantity_delivered!! < total_quantity!!

            // No request is sent when the matched location has no id.
            stock_location_id?.let {
                markPartAsAvailableAPICall(
                    partDueInFlexItem!!,
                    quantity_is_less,
                    quantity_delivered!!,
                    index = position, stock_location_id = it
                )
            }
        }
        // Clears the pull-to-refresh spinner through the handler once the requests are dispatched,
        // not when they finish.
        mRefreshHandler.sendEmptyMessage(REFRESH_STOP)
    }


    /**
     * Builds a request for one part, with its settingspartid, podetailid and quantity. The whole
     * quantity is allocated to a single location, so 3.0 at location 7 gives one
     * AllocationValue(3.0, 7). item and index go along so the view model can report back through
     * markAsAvailableResponse or partAvailableError.
     */
    fun markPartAsAvailableAPICall(
        item: PartDueInFlexItem,
        quantityLeft: Boolean,
        quantity: Double = 1.0,
        index: Int,
        stock_location_id: Int
    ) {
        val partDetail =
            MarkPartAvailableRequest.PartDetail(
                item.part?.settingspartid,
                item.part?.podetailid,
                quantity
            )
        partDetail.allocationValues = arrayListOf(
            MarkPartAvailableRequest.PartDetail.AllocationValue(quantity, stock_location_id)
        )

        val partDetailList = arrayListOf(partDetail)
        val markPartAvailableRequest = MarkPartAvailableRequest(partDetailList)
        viewModel?.markPartAsAvailable(
            markPartAvailableRequest, item, index, quantityLeft
        )

    }


    override fun markAsAvailableResponse(
        quantityLeft: Boolean,
        index: Int
    ) {
        // The success state replaces the loading toast, and the row's selection at that index is
        // dropped.
        toast_apicall?.success()
        partsadapter?.removeSelection(index)
    }


    //Filter Code
    var filter_menu: MenuItem? = null

    /**
     * Runs only while the sheet's spinner exists and the fragment is visible, so a late reply
     * after leaving is ignored.
     */
    override fun processWareHouseLocations(locations: List<WareHouseLocationsResponse.Stocklocation>) {

        if (view?.findViewById<MaterialSpinner>(R.id.stocklocation_spinner) != null) {
            if (isVisible) {
                warehouseLocationsList =
                    locations as ArrayList<WareHouseLocationsResponse.Stocklocation?>
                // The spinner shows descriptions, the same text markPartRequest later matches
                // against.
                val data = locations.map { it!!.description }
                val adapter = ArrayAdapter(ctx!!, android.R.layout.simple_spinner_item, data)
                adapter.setDropDownViewResource(
                    R.layout.support_simple_spinner_dropdown_item
                )
                requireView().findViewById<MaterialSpinner>(R.id.stocklocation_spinner).adapter =
                    adapter

                val stocklocation_id = sharedPreferences.getInt(STOCKLOCATION_ID_KEY, 0)
                // Preselects the stored location. If it is not found, indexOfFirst gives -1 and
                // setSelection(0) lands on the no-selection position.
                val index = warehouseLocationsList.indexOfFirst {
                    it?.id == stocklocation_id
                }
                requireView().findViewById<MaterialSpinner>(R.id.stocklocation_spinner).setSelection(index + 1)
            }
        }
    }


    override fun handleUsersPermissionResponse(user: List<Acces>) {
        // Only the PERMISSION_MARKASARRIVED entry is used. Later matching entries overwrite
        // earlier ones unless read access was denied, which breaks the loop.
        for (acces in user) {
            if (acces.featureId == PERMISSION_MARKASARRIVED) {
                markasavailableAccess = acces
                // Without read access the list is replaced by the permission error
                if (!markasavailableAccess.readaccess) {
                    requireView().findViewById<ConstraintLayout>(R.id.empty).visibility =
                        View.VISIBLE
                    requireView().findViewById<TextView>(R.id.emptyViewText).text =
                        getString(R.string.permission_markasarrive_error)
                    requireView().findViewById<RecyclerView>(R.id.recycler_view).visibility =
                        View.GONE
                    requireView().findViewById<ContentLoadingProgressBar>(R.id.progressview).hide()
                    requireView().findViewById<SwipeRefreshLayout>(R.id.swiperefreshlayout).isRefreshing =
                        false
                    break
                }
            }
        }
    }

    /**
     * Full access by default, so the list and buttons work until permissions say otherwise.
     */
    var markasavailableAccess = Acces(
        true,
        PERMISSION_MARKASARRIVED,
        true,
        true, true
    )

    /**
     * A failed permission lookup still loads the list, using the default access above.
     */
    override fun handleErrorUsersPermissionResponse() {
        loadData(false)
    }

    /**
     * Shows the list and stops every loading indicator.
     */
    private fun showLoadedState() {
        requireView().findViewById<ConstraintLayout>(R.id.empty).visibility = View.GONE
        requireView().findViewById<ContentLoadingProgressBar>(R.id.progressview).hide()
        requireView().findViewById<RecyclerView>(R.id.recycler_view).visibility = View.VISIBLE
        requireView().findViewById<androidx.swiperefreshlayout.widget.SwipeRefreshLayout>(R.id.swiperefreshlayout).isRefreshing =
            false
    }


    /**
     * Handler that updates the swipe-refresh state
     */
    private var REFRESH_STOP = 0
    val REFRESH_STOP_WITH_UPDATE = 1
    val REFRESH_START = 2

    /**
     * Bound to the main looper, so a message can be sent from any thread and still touch views. An
     * unknown what returns false, leaving the message unhandled. Only REFRESH_STOP is sent by code
     * shown here.
     */
    private val mRefreshHandler: Handler = Handler(Looper.getMainLooper(), Handler.Callback { msg ->
        if (msg.what == REFRESH_STOP_WITH_UPDATE) {
            requireView().findViewById<SwipeRefreshLayout>(R.id.swiperefreshlayout).isRefreshing = true
            true
        } else if (msg.what == REFRESH_STOP) {
            requireView().findViewById<SwipeRefreshLayout>(R.id.swiperefreshlayout).isRefreshing = false
            true
        } else if (msg.what == REFRESH_START) {
            requireView().findViewById<SwipeRefreshLayout>(R.id.swiperefreshlayout).isRefreshing = true
            true
        } else
            false
    })


    /**
     * Set by onItemClick to the tapped part's quantity. It is the upper bound
     * markAsAvailableFromSheet accepts.
     */
    var selecteditem_quantity = 0.0

}
