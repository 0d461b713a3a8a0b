/*
 * Drives the pick-list screen through a PickListViewModel, which answers through the IPickList
 * interfaces this fragment implements. A load for the saved stock location yields the users list,
 * and showUsers or showPickLists then rebuilds every row of the single FlexibleAdapter through
 * showRows. openUser and the back callback's enabled flag are changed together, so Back is
 * intercepted only while one user's pick lists are shown. Deletes remove rows before the request
 * and pass the item and its position along. The error callbacks can then reinsert the rows there,
 * and the success callback updates the pick list's model.
 */
package warehouse.commusoft.com.commusoftwarehouse.views.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.activity.OnBackPressedCallback
import androidx.core.widget.ContentLoadingProgressBar
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.common.SmoothScrollLinearLayoutManager
import eu.davidea.flexibleadapter.items.IFlexible

import warehouse.commusoft.com.commusoftwarehouse.MyApplication
import warehouse.commusoft.com.commusoftwarehouse.R
import warehouse.commusoft.com.commusoftwarehouse.STOCKLOCATION_ID_KEY
import warehouse.commusoft.com.commusoftwarehouse.activities.views.fragments.fragments.BaseFragment
import warehouse.commusoft.com.commusoftwarehouse.adapters.PickListHeaderItem
import warehouse.commusoft.com.commusoftwarehouse.adapters.PickListPartItem
import warehouse.commusoft.com.commusoftwarehouse.adapters.UsersPickListItem
import warehouse.commusoft.com.commusoftwarehouse.api.api_requests.DeletePartFromPicklistRequest
import warehouse.commusoft.com.commusoftwarehouse.api.api_requests.DeletePickListRequest
import warehouse.commusoft.com.commusoftwarehouse.api.api_responses.Users
import warehouse.commusoft.com.commusoftwarehouse.interfaces.IPickList
import warehouse.commusoft.com.commusoftwarehouse.viewmodels.PickListViewModel
import warehouse.commusoft.com.commusoftwarehouse.viewmodels.factories.PickListFactory
import warehouse.commusoft.com.commusoftwarehouse.views.activities.CreatePickListActivity
import warehouse.commusoft.com.commusoftwarehouse.views.activities.QRCodeActivity

/**
 * Lists the users of the saved stock location with the number of their pick lists. Opening a user
 * shows each of their pick lists followed by its parts, where a pick list can be deleted, a part
 * removed from it or its QR code shown; Back returns to the users. Rows go at once and come back if
 * the server refuses the delete.
 */
class PickListFragment : BaseFragment<PickListViewModel>(),
    IPickList.IAllUserPickList,
    IPickList.IDeleteResponse,
    FlexibleAdapter.OnItemClickListener {

    /**
     * Created in onViewCreated, so it is null until the view exists.
     */
    var picklistadapter: FlexibleAdapter<IFlexible<*>>? = null
    /**
     * The user whose pick lists are shown, or null while the users are shown.
     */
    var openUser: Users? = null
    /**
     * The latest users from the server, kept so showUsers can redraw them without reloading.
     */
    var users: List<Users> = listOf()

    /**
     * Starts disabled, so Back keeps its normal behaviour while the users list is shown.
     */
    private val backToUsers = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            showUsers()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to come before the ViewModel is built, because its factory takes the
        // injected restApi.
        MyApplication.component!!.inject(this)
        setHasOptionsMenu(true)
        activity?.title = getString(R.string.nav_picklists)
        viewModel = ViewModelProviders.of(this, PickListFactory(activity!!.application as MyApplication, restApi))
            .get(PickListViewModel::class.java)
        // Bound to this fragment's lifecycle, so the dispatcher drops the callback when the
        // fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, backToUsers)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_picklist, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registers this fragment for the ViewModel's responses before the first load asks for
        // them.
        viewModel!!.attach(this)
        picklistadapter = FlexibleAdapter(listOf(), this)
        view.findViewById<RecyclerView>(R.id.recycler_view).apply {
            layoutManager = SmoothScrollLinearLayoutManager(context)
            adapter = picklistadapter
        }
        view.findViewById<SwipeRefreshLayout>(R.id.swiperefreshlayout).setOnRefreshListener {
            loadData(true)
        }
        // The first load passes false, leaving the ViewModel free to serve data it already has.
        // Pull-to-refresh, loadData() and a return from the create screen pass true.
        loadData(false)
    }

    override fun loadData() {
        loadData(true)
    }

    fun loadData(shouldRefresh: Boolean) {
        // 0 is used as the stock location when none has been saved.
        viewModel?.getAllUsersPickList(sharedPreferences.getInt(STOCKLOCATION_ID_KEY, 0), shouldRefresh)
    }

    override fun handleAllUsersPickListResponse(user: List<Users>) {
        users = user
        // Keeps an open user open across reloads by matching userID, and redraws with the fresh
        // Users object. For example, after creating a pick list for the open user, the reload
        // shows their updated lists. If that user is no longer in the response, the users list is
        // shown instead.
        val open = openUser?.let { o -> user.firstOrNull { it.userID == o.userID } }
        if (open != null) showPickLists(open) else showUsers()
    }

    override fun handlePermissionAllUsersPickListResponse() {
        showRows(listOf(), getString(R.string.permission_picklist_error))
    }

    fun showUsers() {
        openUser = null
        backToUsers.isEnabled = false
        activity?.title = getString(R.string.nav_picklists)
        showRows(users.map { UsersPickListItem(it) }, getString(R.string.nopicklist))
    }

    fun showPickLists(user: Users) {
        openUser = user
        backToUsers.isEnabled = true
        activity?.title = user.userName
        val rows = arrayListOf<IFlexible<*>>()
        // A null pickuplists is treated as empty. Each header is followed directly by its parts,
        // which the header delete in onItemClick relies on.
        for (pickuplist in user.pickuplists ?: listOf()) {
            val header = PickListHeaderItem(pickuplist)
            rows.add(header)
            pickuplist.parts.forEach { rows.add(PickListPartItem(it, header)) }
        }
        showRows(rows, getString(R.string.nopicklist))
    }

    private fun showRows(rows: List<IFlexible<*>>, emptyText: String) {
        // Responses can arrive after the view is destroyed, and they are dropped then.
        val view = view ?: return
        picklistadapter?.updateDataSet(rows)
        view.findViewById<TextView>(R.id.emptyViewText).text = emptyText
        // The empty message shows only when there are no rows.
        view.findViewById<View>(R.id.empty).visibility = if (rows.isEmpty()) View.VISIBLE else View.GONE
        view.findViewById<ContentLoadingProgressBar>(R.id.progressview).hide()
        view.findViewById<SwipeRefreshLayout>(R.id.swiperefreshlayout).isRefreshing = false
    }

    override fun onItemClick(view: View?, position: Int): Boolean {
        when (val item = picklistadapter?.getItem(position)) {
            is UsersPickListItem -> showPickLists(item.users)
            is PickListHeaderItem -> when (view?.id) {
                R.id.qrcode -> startActivity(
                    Intent(activity, QRCodeActivity::class.java).putExtra("qrcode", item.pickuplist.pickupListUUID))
                R.id.delete -> {
                    // Removes the header plus the part rows that follow it. With the header at 3
                    // and two parts still shown, rowsOf gives 3 rows and removeRange(3, 3) clears
                    // positions 3 to 5.
                    picklistadapter?.removeRange(position, rowsOf(item).size)
                    // The header and its old position go with the request, so a failed delete can
                    // reinsert the rows at that same spot.
                    viewModel?.deletePicklist(DeletePickListRequest(item.pickuplist.pickupListUUID), item, position)
                }
            }
            is PickListPartItem -> if (view?.id == R.id.delete) {
                // The row goes before the server answers. The success callback then drops the part
                // from the pick list's model, and the error callback puts the row back.
                picklistadapter?.removeItem(position)
                viewModel?.deletePartFromPickList(
                    DeletePartFromPicklistRequest(item.pickListHeaderItem.pickuplist.pickupListUUID, arrayListOf(
                        DeletePartFromPicklistRequest.Part(item.part.jobfulfilledpartid?.toInt(),
                            item.part.settingspartid?.toInt(), item.part.quantity))),
                    item, position)
            }
        }
        // false leaves the clicked row's activated state unchanged in FlexibleAdapter.
        return false
    }

    /**
     * The pick list's own row followed by the rows of its parts still shown.
     */
    private fun rowsOf(header: PickListHeaderItem): List<IFlexible<*>> =
        listOf(header) + picklistadapter!!.currentItems.filter { it is PickListPartItem && it.pickListHeaderItem == header }

    override fun handleDeleteErrorPickListResponse(deleteResponse: PickListHeaderItem, position: Int) {
        // Reinserts the header and one new item for each part still in its pick list's model.
        // Parts whose delete already succeeded were taken out of that model, so they do not come
        // back.
        picklistadapter?.addItems(position, listOf(deleteResponse) +
            deleteResponse.pickuplist.parts.map { PickListPartItem(it, deleteResponse) })
    }

    override fun handleDeletePartFromPickListResponse(deleteResponse: PickListPartItem, position: Int) {
        // Updating the model stops a later restore of the whole pick list from bringing this part
        // back.
        deleteResponse.pickListHeaderItem.pickuplist.parts -= deleteResponse.part
        // Rebinds the header row so it reflects the shorter parts list.
        picklistadapter?.updateItem(deleteResponse.pickListHeaderItem)
    }

    override fun handleDeletePartFromPickErrorListResponse(deleteResponse: PickListPartItem, position: Int) {
        picklistadapter?.addItem(position, deleteResponse)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing first leaves only menu_picklist's items, whatever the menu held before.
        menu.clear()
        inflater.inflate(R.menu.menu_picklist, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.add) {
            val intent = Intent(activity, CreatePickListActivity::class.java)
            // With a user open, that user's ID and name are passed to the create screen. From the
            // users list, no engineer is passed.
            openUser?.let { intent.putExtra("engineerId", it.userID).putExtra("engineername", it.userName) }
            startActivityForResult(intent, CREATE_PICKLIST)
        }
        // Every menu item is reported as handled, not only add.
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == CREATE_PICKLIST) {
            // Reloads whatever result code the create screen returns, a cancel included.
            loadData(true)
        }
    }

    companion object {
        /**
         * Request code that onActivityResult matches to know the create screen has closed.
         */
        const val CREATE_PICKLIST = 2
    }
}
