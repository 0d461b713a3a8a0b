/*
 * Lets the user choose a part to link to a barcode, either from the parts due in or from a part
 * search, and returns the choice to the calling activity as a result. On creation it reads the
 * part and purchase-order pairs that were already scanned from the launching intent. It also
 * starts the search view model and asks the setup view model for user permissions; the answer
 * replaces the default access objects that gate searching and adding parts. Creating the options
 * menu calls loadData, and the due-in LiveData observer then fills the due-in adapter, leaving out
 * pairs that were already scanned, while a submitted query fills the search adapter instead. Only
 * one of the two RecyclerViews is shown at a time, and handleItemClicks uses that visibility to
 * decide which adapter a clicked position belongs to.
 */
package warehouse.commusoft.com.commusoftwarehouse.views.fragments

import android.app.SearchManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.AutoCompleteTextView
import android.widget.TextView

import androidx.appcompat.widget.SearchView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.ContentLoadingProgressBar
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView

import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.SelectableAdapter
import eu.davidea.flexibleadapter.common.FlexibleItemDecoration
import eu.davidea.flexibleadapter.common.SmoothScrollLinearLayoutManager

import warehouse.commusoft.com.commusoftwarehouse.MyApplication
import warehouse.commusoft.com.commusoftwarehouse.R
import warehouse.commusoft.com.commusoftwarehouse.PERMISSION_MARKASARRIVED
import warehouse.commusoft.com.commusoftwarehouse.PERMISSION_SETUPPART
import warehouse.commusoft.com.commusoftwarehouse.partsDueInFilter
import warehouse.commusoft.com.commusoftwarehouse.errorToast
import warehouse.commusoft.com.commusoftwarehouse.convertdatetoDay
import warehouse.commusoft.com.commusoftwarehouse.activities.views.fragments.fragments.BaseFragment
import warehouse.commusoft.com.commusoftwarehouse.adapters.HeaderItem
import warehouse.commusoft.com.commusoftwarehouse.adapters.PartDueInFlexItem
import warehouse.commusoft.com.commusoftwarehouse.adapters.PartSearchItem
import warehouse.commusoft.com.commusoftwarehouse.api.api_requests.PartsDueInRequest
import warehouse.commusoft.com.commusoftwarehouse.api.api_responses.Acces
import warehouse.commusoft.com.commusoftwarehouse.api.api_responses.Part
import warehouse.commusoft.com.commusoftwarehouse.api.api_responses.PartsDueInResponse
import warehouse.commusoft.com.commusoftwarehouse.api.api_responses.PartsSearchResult
import warehouse.commusoft.com.commusoftwarehouse.interfaces.IParts
import warehouse.commusoft.com.commusoftwarehouse.interfaces.IUser
import warehouse.commusoft.com.commusoftwarehouse.viewmodels.PartsDueInViewModel
import warehouse.commusoft.com.commusoftwarehouse.viewmodels.PartsSearchViewModel
import warehouse.commusoft.com.commusoftwarehouse.viewmodels.SetupViewModel
import warehouse.commusoft.com.commusoftwarehouse.viewmodels.factories.PartsDueInFactory
import warehouse.commusoft.com.commusoftwarehouse.viewmodels.factories.SetupFactory
import warehouse.commusoft.com.commusoftwarehouse.views.activities.AddNewPartActivity

/**
 * Fragment to display a list of parts to be searched across the team,
 * also able to display parts due in and which items were allready scanned
 *
 *  Implements IParts.IPartSearch to recieve search result, IParts.IPartsDueIn for parts due response and
 *  IUser.IUsersPermissions for users setup part permission reponse.
 *
 *  FlexibleAdapter.OnItemLongClickListener, FlexibleAdapter.OnItemClickListener to handle the selection of A part.
 */
class BarcodePartSearchListFragment : BaseFragment<PartsSearchViewModel>(), IParts.IPartsSearch, IParts.IPartsDueIn,
        FlexibleAdapter.OnItemLongClickListener, FlexibleAdapter.OnItemClickListener, IUser.IUsersPermissions {

    /**
     * Resolved in onResume from the parent fragment, or from the context when there is no parent,
     * and set back to null in onPause. If the cast fails, it keeps its previous value.
     */
    private var mListener: Listener? = null
    /**
     * Assigned in onActivityCreated and again when the mark-as-arrived permission allows reading.
     * Because it is lateinit, calling loadData before either assignment throws.
     */
    lateinit var partsDueInViewModel: PartsDueInViewModel
    lateinit var setupViewModel: SetupViewModel

    /**
     * Both adapters stay null until onViewCreated builds them, so the safe calls on them do
     * nothing before that point.
     */
    var partsadapter: FlexibleAdapter<PartSearchItem>? = null
    var dueinpartsadapter: FlexibleAdapter<PartDueInFlexItem>? = null

    /**
     * Maps each key from the "ponumberlist" intent extra to a map of part id to purchase order
     * number, for example {"a": {12: 500}}. It stays empty when the extra is missing or cannot be
     * cast.
     */
    var scannedbarcodelistitems: HashMap<String, HashMap<Int, Int>> = HashMap()

    //    Users permission to be set to can read.
    var markasavailableAccess = Acces(true, PERMISSION_MARKASARRIVED, true, true, true)
    /**
     * Used for every permission check in this fragment: readaccess gates query submission and
     * writeaccess gates the add-part button. Both objects are built with every boolean argument
     * true, and handleUsersPermissionResponse replaces them with the server's entries.
     */
    var setupPartAccess = Acces(true, PERMISSION_SETUPPART, true, true, true)

    /**
     * handlePartsSearchResponse replaces this list with a new instance on every search, so it can
     * be a different object from the one the adapter was first built with.
     */
    var list_items: ArrayList<PartSearchItem> = ArrayList()
    /**
     * Cleared and refilled in place on each due-in response, then passed to setAdapter.
     */
    var dueinlist_items: ArrayList<PartDueInFlexItem> = ArrayList()
    /**
     * Collects the name of every due-in part seen, including parts that are skipped later because
     * they were already scanned.
     */
    var partdueinfulllist_items: ArrayList<String> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        MyApplication.component!!.inject(this)
        activity?.title = getString(R.string.search_for_part)

        // A missing or mistyped extra makes the cast throw. The catch only logs it, so
        // scannedbarcodelistitems keeps its empty map and no due-in part is filtered out.
        try {
            /**
             *  If there is a list of scanned items, set into variable scannedbarcodelistitems.
             */
            scannedbarcodelistitems = activity!!.intent.getSerializableExtra("ponumberlist") as HashMap<String, HashMap<Int,Int>>
        } catch (e: Exception) {
            Log.d("PartSearch", e.message)
        }

        // Built with the constructor rather than a ViewModelProvider, so each onCreate gets a new
        // search view model, unlike the two provider-backed models.
        viewModel = PartsSearchViewModel(activity!!.application as MyApplication, restApi)
        viewModel?.attach(this)

        setupViewModel = createSetupViewModel()
        setupViewModel.attach(this)
        // The result arrives later in handleUsersPermissionResponse, or in
        // handleErrorUsersPermissionResponse on failure. Until then the default access objects
        // apply.
        setupViewModel.getUseraccess()
    }

    /**
     *  Inflate menu and setup the search view item and there listeners.
     *
     *  SearchView.OnQueryTextListener passes the text into the viewModel.
     *
     *  SearchView.OnQueryTextFocusChangeListener to show the keyboard when the user wishes to search.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clears whatever the menu already holds so that only this fragment's search menu is
        // shown.
        menu.clear()
        inflater.inflate(R.menu.menu_partsdue_search, menu)
        super.onCreateOptionsMenu(menu, inflater)
        val manager = activity?.getSystemService(Context.SEARCH_SERVICE) as SearchManager
        val searchView = menu.findItem(R.id.app_bar_search)?.actionView as SearchView

        val searchAutoComplete = searchView.findViewById<View>(R.id.search_src_text) as AutoCompleteTextView

        // Sets the private TextView field mCursorDrawableRes by reflection so the search text uses
        // R.drawable.cursor. If the field cannot be found or set, the empty catch leaves the
        // default cursor in place.
        try {
            val mCursorDrawableRes = TextView::class.java.getDeclaredField("mCursorDrawableRes")
            mCursorDrawableRes.isAccessible = true
            mCursorDrawableRes.set(searchAutoComplete, R.drawable.cursor)
        } catch (e: Exception) {
        }

        searchView.setSearchableInfo(manager.getSearchableInfo(activity?.componentName))
        searchView.queryHint = getString(R.string.search_for_part)

        // Calling the selection handler directly means that building the menu already hides both
        // lists, shows the progress bar and starts loadData. It dereferences view, so the
        // fragment's view must exist at this point.
        onOptionsItemSelected(menu.findItem(R.id.app_bar_search))

        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                // Both branches return true, which tells the SearchView the submit was handled, so
                // it does not run its default search action. Without read access, the user only
                // sees the error toast.
                return if (setupPartAccess.readaccess) {
                    viewModel?.searchParts(query!!)
                    view!!.findViewById<ContentLoadingProgressBar>(R.id.progressView).show()
                    true
                } else {
                    errorToast(activity!!, getString(R.string.permission_setuppart_error))
                    true
                }
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                // Typing does nothing; a search runs only when the query is submitted.
                return true
            }
        })

        searchView.setOnQueryTextFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                showInputMethod(v.findFocus())
            }
        }
    }

    /**
     * Selecting the search item reloads the parts due in rather than searching. The due-in
     * observer later shows the due-in list again through setAdapter.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.app_bar_search -> {
                view!!.findViewById<RecyclerView>(R.id.systemparts_search).visibility = View.GONE
                view!!.findViewById<RecyclerView>(R.id.dueinlist).visibility = View.GONE
                view!!.findViewById<ContentLoadingProgressBar>(R.id.progressView).show()
                loadData()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     *  Button to handle if user selects Add part.
     *
     *  Checks user access if passed will add a new part linking the barcode to a part in the system.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Both lists get the same linear layout manager and item decoration setup, so switching
        // between them does not change the spacing.
        view.findViewById<RecyclerView>(R.id.systemparts_search)?.layoutManager = SmoothScrollLinearLayoutManager(activity!!.application)
        view.findViewById<RecyclerView>(R.id.systemparts_search)?.addItemDecoration(
                FlexibleItemDecoration(activity!!.application)
                        .addItemViewType(R.layout.recycler_partduein_item, 0, 8, 0, 8)
                        .withSectionGapOffset(0)
                        .withEdge(true))

        view.findViewById<RecyclerView>(R.id.dueinlist)?.layoutManager = SmoothScrollLinearLayoutManager(activity!!.application)
        view.findViewById<RecyclerView>(R.id.dueinlist)?.addItemDecoration(
                FlexibleItemDecoration(activity!!.application)
                        .addItemViewType(R.layout.recycler_partduein_item, 0, 8, 0, 8)
                        .withSectionGapOffset(0)
                        .withEdge(true))

        // The adapter starts with the backing list that handlePartsDueInResponse later clears and
        // refills. addListener(this) registers the fragment's click and long-click handlers.
        dueinpartsadapter = FlexibleAdapter(dueinlist_items)
        dueinpartsadapter?.mode = SelectableAdapter.Mode.MULTI
        dueinpartsadapter?.setNotifyChangeOfUnfilteredItems(true)
        view.findViewById<RecyclerView>(R.id.dueinlist).adapter = dueinpartsadapter
        dueinpartsadapter?.setLongPressDragEnabled(false)?.setSwipeEnabled(true)
                ?.setStickyHeaderElevation(2)
                ?.setDisplayHeadersAtStartUp(true)?.setStickyHeaders(true)
                ?.setAnimationOnForwardScrolling(true)
        dueinpartsadapter?.addListener(this)

        partsadapter = FlexibleAdapter(list_items)
        partsadapter?.mode = SelectableAdapter.Mode.MULTI
        partsadapter?.setNotifyChangeOfUnfilteredItems(true)
        view.findViewById<RecyclerView>(R.id.systemparts_search).adapter = partsadapter
        partsadapter?.setLongPressDragEnabled(false)?.setSwipeEnabled(true)
                ?.setStickyHeaderElevation(2)
                ?.setDisplayHeadersAtStartUp(true)?.setStickyHeaders(true)
                ?.setAnimationOnForwardScrolling(true)
        partsadapter?.addListener(this)

        // Starting state: the search list is hidden, the due-in list is visible, and the empty
        // view prompts the user to link a part to the barcode until data arrives.
        view.findViewById<RecyclerView>(R.id.systemparts_search).visibility = View.GONE
        view.findViewById<RecyclerView>(R.id.dueinlist).visibility = View.VISIBLE
        view.findViewById<TextView>(R.id.emptyViewText).text = getString(R.string.link_part_to_barcode)
        view.findViewById<ConstraintLayout>(R.id.empty).visibility = View.VISIBLE

        view.findViewById<View>(R.id.addpart).setOnClickListener {
            // Checks writeaccess, unlike query submission, which checks readaccess.
            if (setupPartAccess.writeaccess) {
                val i = Intent(activity, AddNewPartActivity::class.java)
                startActivity(i)
            } else {
                errorToast(activity!!, getString(R.string.permission_setuppart_error))
            }
        }
    }

    /**
     * Load data to get parts due in from system
     */
    override fun loadData() {
        // Requests "on_order" parts using partsDueInFilter(-15, 15). The response arrives through
        // the LiveData observed in onActivityCreated.
        val partsduein = PartsDueInRequest("on_order", partsDueInFilter(-15, 15))
        partsDueInViewModel.getPartsDueIn(partsduein, true)
    }

    /**
     *  Create the parts due in view model and observe the parts due in list.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        partsDueInViewModel = createViewModel()
        partsDueInViewModel.attach(this)
        val partsLiveData = partsDueInViewModel.partsLiveData
        // Maps each partsLiveData emission through convertToLiveDataList, and passes the mapped
        // result's value to handlePartsDueInResponse only when it is non-null. A null
        // partsLiveData means nothing is observed.
        partsLiveData?.let { Transformations.map(it) { list -> partsDueInViewModel.convertToLiveDataList(list) } }
                ?.observe(this, Observer {
                    it?.value?.let {
                        handlePartsDueInResponse(it)
                    }
                })
    }

    override fun markAsAvailableResponse(quantityLeft: Boolean, index: Int) {
        TODO("not implemented")
    }

    override fun partAvailableError(partDueInFlexItem: PartDueInFlexItem?, index: Int) {
        TODO("not implemented")
    }

    /**
     *  Handle the users parts due in list which then passes to the adapter.
     */
    override fun handlePartsDueInResponse(partsdueList: ArrayList<PartsDueInResponse.Partsduein>?) {
        /**
         * Clear the lists
         */
        dueinlist_items.clear()
        partdueinfulllist_items.clear()

        view!!.findViewById<RecyclerView>(R.id.systemparts_search).visibility = View.GONE
        view!!.findViewById<RecyclerView>(R.id.dueinlist).visibility = View.VISIBLE

        // A null list is treated as empty, which leads to setAdapter showing the empty view.
        val dataRaw = partsdueList ?: ArrayList()
        for (i in dataRaw.indices) {
            /**
             *  Get the items from the recieved list.
             *  Add the header per date and convert the date to readabale string
             */
            val headerItem = HeaderItem(i.toString(), dataRaw.get(i)?.date)
            // The header id is the entry's index, so each response entry gets its own header even
            // when two entries share a date.
            headerItem.title = convertdatetoDay(headerItem.title)

            val partslist: ArrayList<List<Part>> = ArrayList()
            partslist.add(dataRaw.get(i)?.parts as List<Part>)
            for (items in partslist) {
                for (part in items) {
                    /**
                     *  Add the part due in item to a list to be used in the search list to check if its already a part due in
                     */
                    try {
                        // If partname or purchaseorderno is null, the exception is caught and
                        // logged. The continue is then never reached, so that part is still added
                        // to the due-in list.
                        partdueinfulllist_items.add(part.partname!!)
                        val ponumbere = HashMap<Int?, Int>()
                        ponumbere[part.settingspartid] = part.purchaseorderno!!
                        // Skip parts whose part id and purchase order were already scanned
                        if (scannedbarcodelistitems.values.any { it == ponumbere }) {
                            continue
                        }
                    } catch (e: Exception) {
                        Log.d("Partsearch", e.message)
                    }
                    val item = PartDueInFlexItem(part)
                    item.header = headerItem
                    dueinlist_items.add(item)
                }
            }
        }
        setAdapter(dueinlist_items)
    }

    /**
     *  Set new items to the adapter.
     */
    fun setAdapter(partsduein_items: List<PartDueInFlexItem>) {
        // In the empty branch the adapter is not updated and the due-in list is hidden instead.
        // The empty view keeps whatever text was last set, for example the prompt set in
        // onViewCreated or a permission error.
        if (partsduein_items.isEmpty()) {
            view!!.findViewById<ConstraintLayout>(R.id.empty).visibility = View.VISIBLE
            view!!.findViewById<RecyclerView>(R.id.dueinlist).visibility = View.GONE
        } else {
            dueinpartsadapter?.updateDataSet(partsduein_items)
            dueinpartsadapter?.addListener(this)
            view!!.findViewById<RecyclerView>(R.id.dueinlist).visibility = View.VISIBLE
            view!!.findViewById<ConstraintLayout>(R.id.empty).visibility = View.GONE
        }
        // Hides the search list in both branches so handleItemClicks maps positions to the due-in
        // adapter.
        view!!.findViewById<RecyclerView>(R.id.systemparts_search).visibility = View.GONE
        showLoadedState()
    }

    /**
     *  Create the partsDueIn ViewModel which is used to load the parts due in.
     */
    fun createViewModel(): PartsDueInViewModel {
        // The provider is scoped to this fragment, so a later call returns the instance it already
        // holds instead of building a new one.
        return ViewModelProviders.of(this, PartsDueInFactory(activity!!.application as MyApplication, restApi, appExecutors, stockRepostory))
                .get(PartsDueInViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.search_part_list_dialog, container, false)
    }

    /**
     *  Handle the response from the view model passed back from the server as a callback.
     *
     *  @param partsSearchResultList to handle of parts found from the search.
     */
    override fun handlePartsSearchResponse(partsSearchResultList: List<PartsSearchResult.Part?>?) {
        // A null entry fails the !! check, is printed and skipped. For example, [A, null, B]
        // produces two items.
        list_items = ArrayList()
        if (partsSearchResultList != null) {
            for (item in partsSearchResultList) {
                try {
                    val searchItem = PartSearchItem(item!!)
                    list_items.add(searchItem)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // When the result itself is null, the adapter keeps its previous items, but list_items
            // is empty, so the empty view with the no-parts-found text is shown over it.
            partsadapter?.updateDataSet(list_items)
            partsadapter?.addListener(this)
        }
        if (list_items.isEmpty()) {
            view!!.findViewById<ConstraintLayout>(R.id.empty).visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.emptyViewText).text = getString(R.string.nopartsfound_search)
        } else {
            view!!.findViewById<ConstraintLayout>(R.id.empty).visibility = View.GONE
        }
        // The search list becomes the visible one even when it is empty, which switches
        // handleItemClicks to the search adapter.
        view!!.findViewById<RecyclerView>(R.id.systemparts_search).visibility = View.VISIBLE
        view!!.findViewById<RecyclerView>(R.id.dueinlist).visibility = View.GONE
        showLoadedState()
    }

    override fun onResume() {
        super.onResume()
        val fragment = parentFragment
        try {
            // A cast failure is swallowed, leaving mListener as it was, which is null after
            // onPause.
            mListener = if (fragment != null) {
                fragment as Listener
            } else {
                context as Listener
            }
        } catch (e: Exception) {

        }
    }

    override fun onItemLongClick(position: Int) {
        handleItemClicks(position)
    }

    /**
     *  Return item to the Barcode Partsearch activity with the selected part.
     *
     *  @param position of the selected part in the adapter and check if its system or part due in
     *  then get the part to be sent back.
     */
    override fun onItemClick(view: View?, position: Int): Boolean {
        // Returning true reports the click as handled.
        handleItemClicks(position)
        return true
    }

    fun handleItemClicks(position: Int) {
        val i = Intent()
        // The source adapter is chosen by which RecyclerView is visible. If neither is, the result
        // carries only the barcode and partIndex.
        if (view!!.findViewById<RecyclerView>(R.id.dueinlist).visibility == View.VISIBLE) {
            val item = dueinpartsadapter?.getItem(position)
            // Due-in results send settingspartid as partID, plus podetailid, purchaseorderno and
            // quantity. Search results send the part id and its purchase orders instead. The key
            // names, including "partDescirption" as spelled, must match whatever reads this
            // result.
            i.putExtra("partID", item?.part?.settingspartid)
            i.putExtra("partDescirption", item?.part?.partname)
            i.putExtra("po_id", item?.part?.podetailid)
            i.putExtra("po_number", item?.part?.purchaseorderno)
            i.putExtra("quantity", item?.part?.quantity)
        } else if (view!!.findViewById<RecyclerView>(R.id.systemparts_search).visibility == View.VISIBLE) {
            val item = partsadapter?.getItem(position)
            i.putExtra("partID", item?.part?.id)
            i.putExtra("pos", item?.part?.purchaseOrders)
            i.putExtra("partDescirption", item?.part?.description)
        }
        val barcode = activity?.intent?.getStringExtra("barcode")
        i.putExtra("barcode", barcode)
        // Echoes back the barcode and partIndex the activity was started with. partIndex is -1
        // when that extra is missing.
        val partindex = activity?.intent?.getIntExtra("partIndex", -1)
        i.putExtra("partIndex", partindex)
        // Uses result code 1, then closes the activity, so every click ends the selection.
        activity?.setResult(1, i)
        activity?.finish()
    }

    /**
     * Hide keyboard and hide progress bar once items have loaded.
     */
    private fun showLoadedState() {
        view!!.findViewById<ContentLoadingProgressBar>(R.id.progressView).hide()
        val imm = ctx?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Any window token in this view hierarchy works for hiding the keyboard; the search list's
        // token is used.
        imm.hideSoftInputFromWindow(view!!.findViewById<RecyclerView>(R.id.systemparts_search).windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    override fun handleUsersPermissionResponse(user: List<Acces>) {
        // Only the setup-part and mark-as-arrived entries are acted on; other feature ids are
        // ignored.
        for (access in user) {
            if (access.featureId == PERMISSION_SETUPPART) {
                setupPartAccess = access
                // Without read access, the empty view shows the permission error. Query submission
                // checks the same flag and shows a toast instead.
                if (setupPartAccess.readaccess == false) {
                    view!!.findViewById<ConstraintLayout>(R.id.empty).visibility = View.VISIBLE
                    view!!.findViewById<TextView>(R.id.emptyViewText).text = getString(R.string.permission_setuppart_error)
                }
            }
            if (access.featureId == PERMISSION_MARKASARRIVED) {
                markasavailableAccess = access
                if (markasavailableAccess.readaccess == false) {
                    view!!.findViewById<ConstraintLayout>(R.id.empty).visibility = View.VISIBLE
                    view!!.findViewById<TextView>(R.id.emptyViewText).text = getString(R.string.permission_markasarrive_error)
                    // Returning here stops the loop, so any setup-part entry that comes after this
                    // one in the list is never applied.
                    return
                } else {
                    // Because the provider is scoped to the fragment, this returns the model
                    // stored in onActivityCreated, if that has already run, and attaches the
                    // fragment to it again.
                    partsDueInViewModel = createViewModel()
                    partsDueInViewModel.attach(this)
                }
            }
        }
    }

    fun createSetupViewModel(): SetupViewModel {
        // Scoped to this fragment like the due-in model, and created during onCreate.
        return ViewModelProviders.of(this, SetupFactory(activity!!.application as MyApplication, restApi, sharedPreferences, null))
                .get(SetupViewModel::class.java)
    }

    /**
     * The body is empty, so after a permission error both access objects keep their defaults.
     */
    override fun handleErrorUsersPermissionResponse() {

    }

    /**
     *  Show the keyboards input method.
     *
     *  @param view
     */
    private fun showInputMethod(view: View?) {
        val imm = ctx?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Flag 0 requests the keyboard with no extra show options.
        imm.showSoftInput(view, 0)
    }

    override fun onPause() {
        super.onPause()
        mListener = null
    }


    interface Listener {
        fun onPartClicked(position: Int)
    }
}
