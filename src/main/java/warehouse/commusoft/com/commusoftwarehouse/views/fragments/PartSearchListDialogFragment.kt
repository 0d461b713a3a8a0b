/*
 * Lets the user search parts from the toolbar search view, open a result's details, or add a new
 * part. In onCreate it builds a PartsSearchViewModel and a SetupViewModel, attaches itself to both
 * as their callback target, and asks the setup model for user access, which comes back in
 * handleUsersPermissionResponse. Submitting a query calls searchParts only when read access is set
 * and shows the progress bar. handlePartsSearchResponse then rebuilds list_items, feeds the
 * adapter, switches the empty view and hides the progress bar and keyboard. Until a permission
 * reply arrives, setupPartAccess has every boolean flag true, so searches and adds go ahead.
 */
package warehouse.commusoft.com.commusoftwarehouse.views.fragments

import android.app.SearchManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.AutoCompleteTextView
import android.widget.TextView

import androidx.appcompat.widget.SearchView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.ContentLoadingProgressBar
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView

import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.common.FlexibleItemDecoration
import eu.davidea.flexibleadapter.common.SmoothScrollLinearLayoutManager

import warehouse.commusoft.com.commusoftwarehouse.MyApplication
import warehouse.commusoft.com.commusoftwarehouse.PERMISSION_SETUPPART
import warehouse.commusoft.com.commusoftwarehouse.R
import warehouse.commusoft.com.commusoftwarehouse.activities.views.fragments.fragments.BaseFragment
import warehouse.commusoft.com.commusoftwarehouse.adapters.PartSearchItem
import warehouse.commusoft.com.commusoftwarehouse.api.api_responses.Acces
import warehouse.commusoft.com.commusoftwarehouse.api.api_responses.PartsSearchResult
import warehouse.commusoft.com.commusoftwarehouse.errorToast
import warehouse.commusoft.com.commusoftwarehouse.interfaces.IParts
import warehouse.commusoft.com.commusoftwarehouse.interfaces.IUser
import warehouse.commusoft.com.commusoftwarehouse.viewmodels.PartsSearchViewModel
import warehouse.commusoft.com.commusoftwarehouse.viewmodels.SetupViewModel
import warehouse.commusoft.com.commusoftwarehouse.viewmodels.factories.SetupFactory
import warehouse.commusoft.com.commusoftwarehouse.views.activities.AddNewPartActivity
import warehouse.commusoft.com.commusoftwarehouse.views.activities.PartDetailsActivity

class PartSearchListDialogFragment : BaseFragment<PartsSearchViewModel>(),
        IParts.IPartsSearch, FlexibleAdapter.OnItemLongClickListener, FlexibleAdapter.OnItemClickListener,
        IUser.IUsersPermissions {

    /**
     * Set in onResume from the parent fragment, or from the host context when there is no parent.
     * Cleared in onPause.
     */
    private var mListener: PartSearchListDialogFragment.Listener? = null

    /**
     * Created in onViewCreated. Until then, the safe calls on it do nothing.
     */
    var partsadapter: FlexibleAdapter<PartSearchItem>? = null
    lateinit var setupViewModel: SetupViewModel
    /**
     * Replaced by the matching entry from handleUsersPermissionResponse. The default lets reading
     * and writing through.
     */
    var setupPartAccess: Acces = Acces(true, PERMISSION_SETUPPART, true, true, true)

    /**
     * Each search response swaps in a new list rather than clearing this one.
     */
    var list_items: ArrayList<PartSearchItem> = arrayListOf()

    /**
     * The provider is scoped to this fragment, so a stored SetupViewModel is reused.
     * PartsSearchViewModel, by contrast, is constructed anew in each onCreate. The activity must
     * be attached or the !! throws.
     */
    fun createSetupViewModel() = ViewModelProviders.of(this, SetupFactory(this.activity!!.application as MyApplication, restApi, sharedPreferences, null)).get(SetupViewModel::class.java)


    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.search_part_list_dialog, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without this, onCreateOptionsMenu is never called for this fragment.
        setHasOptionsMenu(true)
        MyApplication.component!!.inject(this)
        activity?.setTitle(getString(R.string.search_for_part))
        viewModel = PartsSearchViewModel(application = activity!!.application as MyApplication,
                restAPI = restApi).apply {
            this.attach(this@PartSearchListDialogFragment)
        }


        setupViewModel = createSetupViewModel().apply {
            this.attach(this@PartSearchListDialogFragment)
            // The answer arrives through handleUsersPermissionResponse, or
            // handleErrorUsersPermissionResponse on failure.
            this.getUseraccess()
        }


    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Drops items other menus added, so only menu_search is shown.
        menu.clear()
        inflater.inflate(R.menu.menu_search, menu)
        super.onCreateOptionsMenu(menu, inflater)

        // Associate searchable configuration with the SearchView
        val searchManager = activity?.getSystemService(Context.SEARCH_SERVICE) as SearchManager
        val searchView = (menu.findItem(R.id.app_bar_search)?.actionView as SearchView)
        val searchEditText = searchView.findViewById(R.id.search_src_text) as AutoCompleteTextView
        try {
            // Reads a private TextView field by reflection. Any exception, such as the field not
            // existing, is swallowed and the default cursor stays.
            val mCursorDrawableRes = TextView::class.java.getDeclaredField("mCursorDrawableRes")

            mCursorDrawableRes!!.isAccessible = true
            mCursorDrawableRes!!.set(searchEditText, R.drawable.cursor) // Swap in the app's own cursor drawable via reflection
        } catch (e: java.lang.Exception) {
        }

        // Ties the search view to the host activity's searchable configuration.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(activity?.componentName))
        searchView.queryHint = getString(R.string.search_for_part)
        onOptionsItemSelected(menu.findItem(R.id.app_bar_search))
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                // Without read access no request is made and the progress bar stays hidden.
                // showLoadedState hides it again once results come back.
                if (setupPartAccess.readaccess) {
                    viewModel?.searchParts(query!!)
                    requireView().findViewById<ContentLoadingProgressBar>(R.id.progressView).show()
                } else {
                    errorToast(activity!!, getString(R.string.permission_setuppart_error))
                }
                // Returning true tells SearchView the submit is handled, so it does not fire its
                // own search intent.
                return true
            }

            override fun onQueryTextChange(newText: String?): Boolean =
                    // Text change events are not handled.
                    true
        })

        // Opens the soft keyboard on the focused child whenever the search view gains focus.
        searchView.setOnQueryTextFocusChangeListener(object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View, hasFocus: Boolean) {
                if (hasFocus) {
                    showInputMethod(v.findFocus())
                }
            }
        })

    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<RecyclerView>(R.id.systemparts_search)?.apply {
            layoutManager = SmoothScrollLinearLayoutManager(activity!!.application)
        }

        // Adds 8 of spacing above and below items of the recycler_partduein_item view type and
        // none at the sides, with edges included.
        requireView().findViewById<RecyclerView>(R.id.systemparts_search)?.addItemDecoration(FlexibleItemDecoration(activity!!.application).addItemViewType(R.layout.recycler_partduein_item, 0, 8, 0, 8).withSectionGapOffset(0).withEdge(true))




        // The adapter starts on the current list. Later responses hand over new lists through
        // updateDataSet.
        partsadapter = FlexibleAdapter(list_items)
        view.findViewById<RecyclerView>(R.id.systemparts_search).adapter = partsadapter

        // Adding a part needs write access; otherwise an error toast is shown.
        requireView().findViewById<View>(R.id.addpart).setOnClickListener {
            if (setupPartAccess.writeaccess) {
                val newmechIntent = Intent(activity, AddNewPartActivity::class.java)
                startActivity(newmechIntent)
            } else {
                errorToast(activity!!, getString(R.string.permission_setuppart_error))
            }
        }
    }


    /**
     * Each part becomes a PartSearchItem. A null entry fails at it!! and is skipped by the catch,
     * so [p1, null, p2] yields two items. A null list leaves the adapter untouched, but list_items
     * is still reset, so the empty view shows.
     */
    override fun handlePartsSearchResponse(partsSearchResultList: List<PartsSearchResult.Part?>?) {
        list_items = arrayListOf()

        if (partsSearchResultList != null) {
            partsSearchResultList.forEach {
                try {
                    val item = PartSearchItem(it!!)
                    list_items.add(item)
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }

            partsadapter?.updateDataSet(list_items)
            // Click listeners are attached only here, on each non-null response.
            partsadapter?.addListener(this@PartSearchListDialogFragment)
        }

        // The same empty view is used for the permission message in handleUsersPermissionResponse.
        // Here its text is replaced.
        if (list_items.isEmpty()) {
            requireView().findViewById<ConstraintLayout>(R.id.empty).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.emptyViewText).text =
                    getString(R.string.nopartsfound_search)
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.empty).visibility = View.GONE
        }


        showLoadedState()
    }


    override fun onResume() {
        super.onResume()
        try {
            if (parentFragment != null) {
                // A failed cast is swallowed, leaving mListener unchanged.
                mListener = parentFragment as Listener
            } else {
                mListener = context as Listener
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Long press and tap both open the details screen.
     */
    override fun onItemLongClick(position: Int) {
        handleItemClicks(position)
    }

    override fun onItemClick(view: View?, position: Int): Boolean {
        handleItemClicks(position)
        return true
    }

    /**
     * Passes the part's id as "partID" and its purchaseOrders as "Pos". If the adapter has no item
     * at that position, both extras are null.
     */
    fun handleItemClicks(position: Int) {
        val intent = Intent(activity, PartDetailsActivity::class.java)
        intent.putExtra("partID", partsadapter?.getItem(position)?.part?.id)
        intent.putExtra("Pos", partsadapter?.getItem(position)?.part?.purchaseOrders)

        startActivity(intent)
    }

    override fun onPause() {
        super.onPause()
        // Paired with onResume, so the listener is held only while the fragment is resumed.
        mListener = null
    }

    interface Listener {
        fun onPartClicked(position: Int)
    }

    /**
     * Nothing is loaded up front; data comes only from submitted searches.
     */
    override fun loadData() {}


    /**
     * Hides the keyboard using the list's window token after showing the results.
     */
    private fun showLoadedState() {

        requireView().findViewById<ContentLoadingProgressBar>(R.id.progressView).hide()
        requireView().findViewById<RecyclerView>(R.id.systemparts_search).visibility = View.VISIBLE

        val imm = ctx?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(
                requireView().findViewById<RecyclerView>(R.id.systemparts_search).windowToken,
                InputMethodManager.HIDE_NOT_ALWAYS
        )
    }

    /**
     * The first entry whose featureId is PERMISSION_SETUPPART wins. If none matches, the all-true
     * default stays.
     */
    override fun handleUsersPermissionResponse(user: List<Acces>) {
        for (access in user) {
            if (access.featureId == PERMISSION_SETUPPART) {
                setupPartAccess = access
                // The message is only shown here, never hidden again, so a later empty or
                // non-empty search result changes it.
                if (!setupPartAccess.readaccess) {
                    requireView().findViewById<ConstraintLayout>(R.id.empty).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.emptyViewText).text = getString(R.string.permission_setuppart_error)
                }
                break
            }
        }
    }

    private fun showInputMethod(view: View) {
        val imm: InputMethodManager =
                ctx?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Flag 0 requests the keyboard without forcing it.
        imm.showSoftInput(view, 0)
    }

    /**
     * On failure the current setupPartAccess, initially all-true, stays in force.
     */
    override fun handleErrorUsersPermissionResponse() {}


}
