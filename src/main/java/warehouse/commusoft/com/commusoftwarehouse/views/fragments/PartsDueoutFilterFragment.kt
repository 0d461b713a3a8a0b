/*
 * Bottom-sheet form that narrows a list of parts-due-out items by part name, supplier, part
 * number, PO number, engineer and date range, then passes the kept items to callback and dismisses
 * itself. On creation it pages through users via userListviewModel. Only when the last page
 * arrives does handleUserslistResponse fill the engineer spinner and call loadData, which restores
 * the last saved filter from partsDueOutViewModel and swaps the progress view for the form. The
 * Done button saves the current entries to partsDueOutViewModel before validating them. The date
 * fields are set through DateClickListener and DateListener, which share the cal field.
 */
package warehouse.commusoft.com.commusoftwarehouse.views.fragments

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.DatePicker
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.textfield.TextInputEditText
import java.text.SimpleDateFormat
import java.util.Calendar
import kotlinx.android.synthetic.main.bottomsheet_filter_layout.view.*
import warehouse.commusoft.com.commusoftwarehouse.MyApplication
import warehouse.commusoft.com.commusoftwarehouse.R
import warehouse.commusoft.com.commusoftwarehouse.adapters.PartDueOutFlexItem
import warehouse.commusoft.com.commusoftwarehouse.api.api_responses.User
import warehouse.commusoft.com.commusoftwarehouse.interfaces.IParts
import warehouse.commusoft.com.commusoftwarehouse.interfaces.IUser
import warehouse.commusoft.com.commusoftwarehouse.models.PartsDueoutFilter
import warehouse.commusoft.com.commusoftwarehouse.viewmodels.PartsDueOutViewModel
import warehouse.commusoft.com.commusoftwarehouse.viewmodels.UserListViewmodel
import warehouse.commusoft.com.commusoftwarehouse.viewmodels.factories.UserListFactory
import warehouse.commusoft.com.commusoftwarehouse.neutralToast
import warehouse.commusoft.com.commusoftwarehouse.convertDaytoDate
import warehouse.commusoft.com.commusoftwarehouse.isDateInBetweenIncludingEndPoints
import warehouse.commusoft.com.commusoftwarehouse.toEditable

class PartsDueoutFilterFragment:BottomSheetBaseFragment<UserListViewmodel>(), IUser.IUsersList {

    /**
     * Shared by DateClickListener, which seeds it before opening the picker, and DateListener,
     * which writes the picked day into it, so the stored millis keep the seed's time of day.
     */
    var cal = Calendar.getInstance()
    /**
     * Millis of the picked from day; 0 means unset, which loadData reads as no saved range and
     * clearFilterItems restores.
     */
    var fromdatetimemillis : Long = 0
    var todatetimemillis : Long = 0
    /**
     * Full unfiltered list that Done either filters or, when nothing is set, returns whole.
     */
    var list_items = arrayListOf<PartDueOutFlexItem>()
    lateinit var userListviewModel : UserListViewmodel
    var callback : IParts.IPartsDueOutFilter ?= null
    /**
     * Next page to request from getUserlist; starts at 1 and grows by one for each non-empty page
     * received.
     */
    var userlist_page = 1
    /**
     * Accumulates users across pages; its order fixes the spinner positions that are saved as
     * engineerNamePosition.
     */
    var userlist = arrayListOf<User>()
    lateinit var partsDueOutViewModel: PartsDueOutViewModel
    /**
     * Per-item scratch state for the Done filter: filterExist tells whether any field has voted
     * yet for the current item, and textExistonitems holds the AND of the votes so far.
     */
    var filterExist : Boolean = false
    var textExistonitems : Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MyApplication.getComponent()!!.inject(this)
        setHasOptionsMenu(true)
        userListviewModel = createUserListViewModel()
        // Attaching this fragment routes each user page to handleUserslistResponse.
        userListviewModel.attach(this)
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.bottomsheet_filter_layout, container, false)
    }
    fun createUserListViewModel() : UserListViewmodel{
        return ViewModelProviders.of(this, UserListFactory(activity!!.application as MyApplication, this@PartsDueoutFilterFragment.restApi)).get(UserListViewmodel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The form stays hidden behind the progress view until loadData runs after the last user
        // page.
        requireView().engineer_spinner.visibility = View.VISIBLE
        requireView().partsfilterLayout.visibility = View.GONE
        requireView().progressview.visibility = View.VISIBLE
        requireView().fromdate.setOnClickListener(DateClickListener())
        requireView().todate.setOnClickListener(DateClickListener())

        requireView().sheetClear.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                clearFilterItems()
            }
        })

        requireView().sheetDone.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                // These values are saved to the view model before any check below, so a one-sided
                // or reversed range is saved too and will be restored by loadData next time.
                var selectedfromDate : Long = fromdatetimemillis
                var selectedtoDate : Long = todatetimemillis
                var selectedpartName = requireView().filterpartname.text.toString()
                var selectedserviceScheduler = ""
                var selectedsupplierName = requireView().filtersuppliername.text.toString()
                var selectedpartnumber = requireView().filterpartnumber.text.toString()
                var selectedponumber = requireView().filterponumber.text.toString()
                var engineerposition = requireView().engineer_spinner.selectedItemPosition
                var partdueoutModel = PartsDueoutFilter(selectedfromDate, selectedtoDate, selectedpartName, selectedserviceScheduler, selectedsupplierName, selectedpartnumber, selectedponumber, engineerposition)
                partsDueOutViewModel.setPartsDueoutFiltervalues(partdueoutModel)
                // True when all four text fields are empty and the spinner is at position 0, which
                // the filter treats as no engineer chosen.
                val emptysearch = requireView().filterpartname.text!!.isEmpty() && requireView().filtersuppliername.text!!.isEmpty() && requireView().filterpartnumber.text!!.isEmpty() && requireView().filterponumber.text!!.isEmpty() && requireView().engineer_spinner.selectedItemPosition == 0
                // Nothing is set at all, so list_items goes back unfiltered.
                if (requireView().fromdate.text.isEmpty() && requireView().todate.text.isEmpty() && emptysearch){
                    callback?.partdueoutCallbackMethod(list_items)
                    dismiss()
                    return
                }

                else if((requireView().fromdate.text.isNotEmpty()&&requireView().todate.text.isEmpty())||(requireView().fromdate.text.isEmpty()&&requireView().todate.text.isNotEmpty())){
                    // Exactly one date is set; a range needs both ends, so warn and keep the sheet
                    // open.
                    activity?.let { it.neutralToast(getString(R.string.select_from_todate)) }
                    return
                }

                // The yyyy-MM-dd labels sort as their days do, so a one-day range is valid
                // whichever date was picked first.
                else if(requireView().fromdate.text.isNotEmpty()&&requireView().todate.text.isNotEmpty()&&(requireView().fromdate.text.toString() > requireView().todate.text.toString())){
                    activity?.let { it.neutralToast(getString(R.string.invalid_date)) }
                    return
                }

                else {
                    // Keep the items that match every filled-in text field, the chosen engineer and the date range
                    val newlistItemsWithFilterData = list_items.filter {
                        // A null supplier name becomes empty so contains can run; part and PO
                        // numbers are compared by their string form.
                        val supplierName = it.partdueout.supplierName ?: ""
                        val partNo = it.partdueout.partnumber.toString()
                        val ponumber = it.partdueout.ponumber.toString()
                        val engineerName = it.engineer.engineerName

                        // Reset for every item, or the previous item's votes would leak into this
                        // one.
                        filterExist = false
                        textExistonitems = false

                        // A field only counts when it has text. The first filled field sets the
                        // result and each later one is ANDed in. For example, part name "ab" and
                        // supplier "xy" keep an item only if both match as case-insensitive
                        // substrings after trimming.
                        checktextExistonListitems(requireView().filterpartname, it.partdueout.partname!!.contains(requireView().filterpartname.text!!.trim(),true))
                        checktextExistonListitems(requireView().filtersuppliername, supplierName.contains(requireView().filtersuppliername.text!!.trim(),true))
                        checktextExistonListitems(requireView().filterpartnumber, partNo.contains(requireView().filterpartnumber.text!!.trim(),true))
                        checktextExistonListitems(requireView().filterponumber, ponumber.contains(requireView().filterponumber.text!!.trim(),true))

                        // The engineer joins the same AND chain, matching the spinner's "name
                        // surname" label as a case-insensitive substring of the item's
                        // engineerName, and position 0 is skipped.
                        if(requireView().engineer_spinner.selectedItem != null) {
                            if (requireView().engineer_spinner.selectedItemPosition != 0) {
                                if (filterExist) {
                                    textExistonitems = (textExistonitems && engineerName!!.
                                contains(requireView().engineer_spinner.selectedItem.toString().trim(),true))
                                } else {
                                    textExistonitems = engineerName!!.
                                contains(requireView().engineer_spinner.selectedItem.toString().trim(),true)
                                }
                                filterExist = true
                            }
                        }

                        // The value of this if/else is the lambda's last expression and decides
                        // whether the item is kept.
                        if (requireView().fromdate.text.isNotEmpty() && requireView().todate.text.isNotEmpty()) {

                            val parts_title = convertDaytoDate(it.header.title)
                            val sdf = SimpleDateFormat("yyyy-MM-dd")
                            val fromdate = sdf.parse(requireView().fromdate.text.toString())
                            val todate = sdf.parse(requireView().todate.text.toString())
                            val partdueoutdate = sdf.parse(parts_title)

                            // When emptysearch is true no field voted, so textExistonitems is
                            // still false and the range alone must decide; otherwise both the
                            // field votes and the range must hold.
                            if(!emptysearch){
                                textExistonitems && isDateInBetweenIncludingEndPoints(fromdate,todate,partdueoutdate)
                            }
                            else {
                                isDateInBetweenIncludingEndPoints(fromdate,todate,partdueoutdate)
                            }

                        } else {
                            // With no range, this branch is only reached when some field is set,
                            // so filterExist is true and the ANDed votes decide.
                            textExistonitems
                        }
                    }
                    callback?.partdueoutCallbackMethod(newlistItemsWithFilterData)
                    dismiss()
                }
            }
        })
        // Paging starts here; each response either asks for the next page or builds the spinner.
        userListviewModel.getUserlist(userlist_page)
    }

    /**
     * Folds one field's match into the running per-item result. An empty field is ignored, so the
     * value of its contains check never matters.
     */
    fun checktextExistonListitems(input: TextInputEditText, value: Boolean){
        if(input.text!!.isNotEmpty()){
            if (filterExist) {
                textExistonitems = (textExistonitems && value)
            } else {
                textExistonitems = value
            }
            filterExist = true
        }
    }

    /**
     * A page of exactly 10 triggers the next fetch, and any shorter page, including an empty one,
     * ends paging and builds the spinner. For example, with 23 users pages 1 and 2 are full and
     * page 3 brings 3, so the spinner gets 23 entries and userlist_page ends at 4. With exactly 20
     * users, page 3 is empty, is not counted, and the spinner is built then.
     */
    override fun handleUserslistResponse(userslist: List<User>) {
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.DAY_OF_MONTH, -1)
        calendar.add(Calendar.MINUTE, -1)
        if(userslist.isNotEmpty()){
            userslist?.forEach {
                userlist?.add(it)
            }
            userlist_page += 1
            // A full page of 10 users means more may follow, so fetch the next page
            if(userslist.size == 10) {
                userListviewModel.getUserlist(userlist_page)
                return
            }
        }
        try {
            var spinnerlist = userlist?.map { "${it.name} ${it.surname}" }
            // The adapter is set before loadData so that the saved engineer position has entries
            // to select.
            val adapter = ArrayAdapter(context!!, android.R.layout.simple_spinner_item, spinnerlist)
            adapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
            requireView().engineer_spinner.setAdapter(adapter)
            loadData()
        }
        catch (e : Exception){}
    }

    fun loadData(){
        // Latest saved filter, or null before any Done. A null makes the !! below throw into the
        // catch, which leaves the fields blank but still reveals the form.
        var filter_values = partsDueOutViewModel.getPartsDueoutFiltervalues().value
        try {

            fromdatetimemillis = filter_values!!.fromdate!!
            todatetimemillis = filter_values.todate!!

            // A 0, after a clear or for the missing end of a rejected range, means no range was
            // saved, so the date fields stay blank.
            if (fromdatetimemillis != 0L && todatetimemillis != 0L) {
                // Same pattern as DateListener writes, so restored labels compare exactly like
                // picked ones.
                val sdf = SimpleDateFormat("yyyy-MM-dd")
                cal.timeInMillis = fromdatetimemillis
                requireView().fromdate.text = sdf.format(cal.time)
                cal.timeInMillis = todatetimemillis
                requireView().todate.text = sdf.format(cal.time)
            }
        }
        catch (e : Exception){}

        try {
            // Restoring the engineer position relies on the adapter that handleUserslistResponse
            // set just before.
            requireView().filterpartname.text = toEditable(filter_values!!.partname)
            requireView().filtersuppliername.text = toEditable(filter_values.supplierName)
            requireView().filterpartnumber.text = toEditable(filter_values.partnumber)
            requireView().filterponumber.text = toEditable(filter_values.ponumber)
            requireView().engineer_spinner.setSelection(filter_values.engineerNamePosition!!)
        }
        catch (e : Exception){ }

        // Runs even when restoring failed, so the form always replaces the progress view once the
        // user list is complete.
        requireView().partsfilterLayout.visibility = View.VISIBLE
        requireView().progressview.visibility = View.GONE
    }

    private fun clearFilterItems(){
        // Only resets the form; nothing is applied until Done, which then saves these cleared
        // values.
        fromdatetimemillis = 0
        todatetimemillis = 0
        requireView().fromdate.text = ""
        requireView().todate.text = ""
        requireView().filterpartname.text = null
        requireView().filtersuppliername.text = null
        requireView().filterpartnumber.text = null
        requireView().filterponumber.text = null
        requireView().engineer_spinner.setSelection(0)
    }

    /**
     * Opens a date picker seeded with the field's stored day, or with today when the field is
     * blank. cal is recreated on each click so one field's day does not carry over to the other.
     */
    private inner class DateClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            val dateListener = DateListener(view)
            try {
                cal = Calendar.getInstance()
                if (view == requireView().fromdate && requireView().fromdate.text.isNotEmpty()) {
                    cal.setTimeInMillis(fromdatetimemillis)
                }
                if (view == requireView().todate && requireView().todate.text.isNotEmpty()) {
                    cal.setTimeInMillis(todatetimemillis)
                }
                DatePickerDialog(
                    context!!,
                    dateListener,
                    cal.get(Calendar.YEAR),
                    cal.get(Calendar.MONTH),
                    cal.get(Calendar.DAY_OF_MONTH)
                ).show()
            }
            catch (e : Exception){}
        }
    }

    /**
     * Writes the picked day into cal, keeping its time of day, then stores millis and a yyyy-MM-dd
     * label for whichever field opened the picker. The picker's month is 0-based like
     * Calendar.MONTH, so it passes through unchanged. Done compares and parses the labels, not the
     * millis.
     */
    private inner class DateListener(view : View) : DatePickerDialog.OnDateSetListener{
        internal var mView = view
        override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
            cal.set(Calendar.YEAR, year)
            cal.set(Calendar.MONTH, month)
            cal.set(Calendar.DAY_OF_MONTH, dayOfMonth)
            val sdf = SimpleDateFormat("yyyy-MM-dd")
            // Both checks are separate ifs, and mView matches only one field, so exactly one pair
            // of values is updated.
            if (mView == requireView().fromdate) {
                fromdatetimemillis = cal.timeInMillis
                requireView().fromdate.text = sdf.format(cal.time)
            }
            if(mView == requireView().todate){
                todatetimemillis = cal.timeInMillis
                requireView().todate.text = sdf.format(cal.time)
            }
        }
    }
}
