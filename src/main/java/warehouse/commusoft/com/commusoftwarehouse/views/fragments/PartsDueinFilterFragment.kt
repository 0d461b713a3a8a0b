/*
 * Shows a bottom sheet that edits and applies a filter to a list of parts due in. When the view is
 * created it restores the last saved criteria from the view model into two date labels and four
 * text fields. The date labels are filled through the shared cal by DateClickListener and
 * DateListener, which also keep each chosen day as millis. Pressing Done saves the entries back to
 * the view model, rejects a half or reversed range with a toast, and otherwise filters list_items
 * and hands the result to callback before dismissing. Done reads list_items and callback at that
 * moment, so both need to be set before it is pressed.
 */
package warehouse.commusoft.com.commusoftwarehouse.views.fragments

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.DatePicker
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.ContentLoadingProgressBar
import com.google.android.material.textfield.TextInputEditText
import java.text.SimpleDateFormat
import java.util.Calendar
import warehouse.commusoft.com.commusoftwarehouse.MyApplication
import warehouse.commusoft.com.commusoftwarehouse.R
import warehouse.commusoft.com.commusoftwarehouse.convertDaytoDate
import warehouse.commusoft.com.commusoftwarehouse.isDateInBetweenIncludingEndPoints
import warehouse.commusoft.com.commusoftwarehouse.neutralToast
import warehouse.commusoft.com.commusoftwarehouse.toEditable
import warehouse.commusoft.com.commusoftwarehouse.interfaces.IParts
import warehouse.commusoft.com.commusoftwarehouse.adapters.PartDueInFlexItem
import warehouse.commusoft.com.commusoftwarehouse.models.PartDueinFilter
import warehouse.commusoft.com.commusoftwarehouse.viewmodels.PartsDueInViewModel

class PartsDueinFilterFragment : BottomSheetBaseFragment<PartsDueInViewModel>() {

    /**
     * The start day as epoch millis taken from cal, so it carries whatever time of day cal held
     * when the picker opened; todatetimemillis is the same for the end day.
     */
    var fromdatetimemillis:Long=0
    var todatetimemillis:Long=0
    /**
     * Running state for the AND fold in checktextExistonListitems: filterExist says whether an
     * earlier filled field was already counted, and textExistonitems holds the result so far.
     */
    var filterExist=false
    var textExistonitems=false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // onCreate runs before onCreateView, so this call comes before onViewCreated reads the
        // lateinit partsDueInViewModel, which throws if it was never assigned.
        MyApplication.component!!.inject(this)
        setHasOptionsMenu(true)
    }

     lateinit var partsDueInViewModel: PartsDueInViewModel

    /**
     * Receives the filtered list on Done; the call is null-safe, so with no callback the result is
     * dropped but the sheet still closes.
     */
    var callback:IParts.IPartsDueinFilter? =null

    /**
     * Shared by the restore step, DateClickListener, which replaces it, and DateListener, which
     * writes the picked day into whichever instance it holds at that moment.
     */
    var cal = Calendar.getInstance()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.bottomsheet_filter_layout, container, false)
    }


    /**
     * The full list the filter runs over; when Done finds no criteria, this list is passed back
     * unchanged.
     */
    var list_items = ArrayList<PartDueInFlexItem>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Keeps the keyboard hidden when the sheet opens, even though it holds text fields.
        this@PartsDueinFilterFragment.activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        // This is null if nothing was saved yet; the !! in both try blocks then throws, and the
        // empty catch leaves the fields as inflated.
        var filtervalues = partsDueInViewModel.getPartsDueinFiltervalues().getValue()




        try {
            fromdatetimemillis = filtervalues!!.fromdate
            todatetimemillis= filtervalues!!.todate
            // A 0, after a clear, on first use or for the missing end of a rejected range, means
            // no range was chosen, so both date labels stay empty.
            if(fromdatetimemillis!=0L && todatetimemillis!=0L) {

                val format = SimpleDateFormat("yyyy-MM-dd")

                cal.timeInMillis=fromdatetimemillis
                requireView().findViewById<TextView>(R.id.fromdate).text = format.format(cal.time)

                cal.timeInMillis=todatetimemillis
                requireView().findViewById<TextView>(R.id.todate).text = format.format(cal.time)

            }
        }
        catch(e:Exception)
       {
       }



        try{
            // toEditable turns each saved string into the field's editable text.
            requireView().findViewById<TextInputEditText>(R.id.filterpartname).text= toEditable(filtervalues!!.partname)
            requireView().findViewById<TextInputEditText>(R.id.filtersuppliername).text= toEditable(filtervalues!!.suppliername)
            requireView().findViewById<TextInputEditText>(R.id.filterpartnumber).text= toEditable(filtervalues!!.partnumber)
            requireView().findViewById<TextInputEditText>(R.id.filterponumber).text= toEditable(filtervalues!!.ponumber)
        }
        catch (e:Exception)
        {
        }

        // Shows the form and hides the progress view once the fields are filled.
        requireView().findViewById<LinearLayout>(R.id.partsfilterLayout).visibility =
            View.VISIBLE
        requireView().findViewById<ContentLoadingProgressBar>(R.id.progressview).visibility =
            View.GONE


        val fromdate = requireView().findViewById<TextView>(R.id.fromdate)
        val todate = requireView().findViewById<TextView>(R.id.todate)

        // Both labels share one listener class, which tells them apart by comparing the clicked
        // view.
        fromdate.setOnClickListener(DateClickListener())
        todate.setOnClickListener(DateClickListener())

        requireView().findViewById<TextView>(R.id.sheetClear).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                clearFilterItems()
            }
        })
        requireView().findViewById<TextView>(R.id.sheetDone).setOnClickListener(object :
            View.OnClickListener {

            override fun onClick(v: View?) {

                // The filter is saved before the checks below, so a rejected entry is still
                // restored the next time the sheet opens, its dates only when both are set.
                val filtervalues = PartDueinFilter(fromdatetimemillis,todatetimemillis,requireView().findViewById<TextView>(R.id.fromdate).text.toString(),
                    requireView().findViewById<TextView>(R.id.todate).text.toString(),
                    requireView().findViewById<TextInputEditText>(R.id.filterpartname).text.toString(),
                    requireView().findViewById<TextInputEditText>(R.id.filtersuppliername).text.toString(),
                    requireView().findViewById<TextInputEditText>(R.id.filterpartnumber).text.toString(),
                    requireView().findViewById<TextInputEditText>(R.id.filterponumber).text.toString())
                partsDueInViewModel.setPartsDueinFiltervalues(filtervalues)




                // True only when all four text fields are empty, meaning the filter is by date
                // alone or empty.
                var filter_flag =
                    (requireView().findViewById<TextInputEditText>(R.id.filterpartname).text!!.length == 0) && (requireView().findViewById<TextInputEditText>(R.id.filtersuppliername).text!!.length == 0) && (
                            requireView().findViewById<TextInputEditText>(R.id.filterpartnumber).text!!.length == 0) && (requireView().findViewById<TextInputEditText>(R.id.filterponumber).text!!.length == 0)


                if ( (requireView().findViewById<TextView>(R.id.fromdate).text.length ==0) && (requireView().findViewById<TextView>(R.id.todate).text.length ==0)
                    && (filter_flag)) {

                    // No dates and no text: the whole list goes back unfiltered.
                    callback?.partdueincallbackMethod(list_items)
                    dismiss()
                } else if ((requireView().findViewById<TextView>(R.id.fromdate).text.length != 0) && (requireView().findViewById<TextView>(R.id.todate).text.length ==0) || (requireView().findViewById<TextView>(R.id.fromdate).text.length == 0) && (requireView().findViewById<TextView>(R.id.todate).text.length !=0)
                ) {
                    // Exactly one date is set, so a toast is shown and the sheet stays open.
                    activity?.let { neutralToast(it, getString(R.string.select_from_todate)) }
                }
                else if(((requireView().findViewById<TextView>(R.id.fromdate).text.length != 0) && (requireView().findViewById<TextView>(R.id.todate).text.length !=0)) && (requireView().findViewById<TextView>(R.id.fromdate).text.toString() > requireView().findViewById<TextView>(R.id.todate).text.toString()))
                {
                    // The range needs the start day no later than the end day. The yyyy-MM-dd
                    // labels sort as their days do, so the time of day in the millis does not
                    // count and one day is a valid range.
                    activity?.let { neutralToast(it, getString(R.string.invalid_date)) }
                }
                else {

                    // An item is kept by date alone when only dates are set, by text match and
                    // date when both are set, and by text match alone when no dates are set.
                    val filteredpartsList: List<PartDueInFlexItem> = list_items.filter {
                    val part=it.part

                        // A missing supplier name becomes an empty string, so such an item fails
                        // any filled-in supplier filter instead of throwing.
                        var suppliername=""
                        if(!part.suppliername.isNullOrEmpty())
                               suppliername=part.suppliername!!

                        var partnumber=part.partnumber.toString()
                        var orderno=part.purchaseorderno.toString()



                        // Reset for each item, or the previous item's result would carry into this
                        // one's fold.
                        filterExist=false
                        textExistonitems=false

                        // Each match ignores case and uses the trimmed input, but it only counts
                        // when that field has text.
                        checktextExistonListitems(requireView().findViewById<TextInputEditText>(R.id.filterpartname),part.partname!!.contains(requireView().findViewById<TextInputEditText>(R.id.filterpartname).text!!.trim(),true))
                        checktextExistonListitems(requireView().findViewById<TextInputEditText>(R.id.filtersuppliername),suppliername.contains(requireView().findViewById<TextInputEditText>(R.id.filtersuppliername).text!!.trim(),true))
                        checktextExistonListitems(requireView().findViewById<TextInputEditText>(R.id.filterpartnumber),partnumber.contains(requireView().findViewById<TextInputEditText>(R.id.filterpartnumber).text!!.trim(),true))
                        checktextExistonListitems(requireView().findViewById<TextInputEditText>(R.id.filterponumber),orderno.contains(requireView().findViewById<TextInputEditText>(R.id.filterponumber).text!!.trim(),true))


                        if(requireView().findViewById<TextView>(R.id.fromdate).text.length >0 && requireView().findViewById<TextView>(R.id.todate).text.length >0) {


                            val title = it.header.title
                            // The item's day comes from its header title, converted so it parses
                            // in the same yyyy-MM-dd pattern as the labels.
                            val itemDate = convertDaytoDate(title)
                            val inputFormat = SimpleDateFormat("yyyy-MM-dd")

                            val fromdt = inputFormat.parse(requireView().findViewById<TextView>(R.id.fromdate).text.toString())
                            val todt = inputFormat.parse(requireView().findViewById<TextView>(R.id.todate).text.toString())

                            val checkdt =
                                inputFormat.parse(itemDate)

                            if(filter_flag)
                                isDateInBetweenIncludingEndPoints(fromdt,todt,checkdt)
                            else
                            {
                                // With text criteria present, an item outside the text match is
                                // dropped before its date is checked.
                                if(textExistonitems)
                                    isDateInBetweenIncludingEndPoints(fromdt,todt,checkdt)
                                else
                                    false
                            }

                        }
                        else
                            textExistonitems
                    }
                    // The filtered list goes to the same callback as the unfiltered case, then the
                    // sheet closes.
                    callback?.partdueincallbackMethod(filteredpartsList)
                    dismiss()
                }

            }
        })

    }

    // Combines the match results of all filled-in filter fields with AND.
    fun checktextExistonListitems(input: TextInputEditText, value: Boolean) {
        // Empty fields are skipped so they never narrow the result. For example, with name "bolt"
        // and part number "12" filled, an item "Hex Bolt" numbered 3124 gives true for the name
        // and then true AND true for the number, so it is kept.
        if(input.text!!.length >0) {

            if(filterExist) {
            // A later filled field is ANDed with the earlier ones, so one miss makes the item
            // fail.
            textExistonitems=if(textExistonitems && value) true else false
            } else
                textExistonitems= value

        // Marks that a filled field has been counted, so the next filled field is ANDed rather
        // than overwriting the result.
        filterExist=true

    }
    }

    private fun clearFilterItems()
    {
        // Both go back to 0, which the restore step in onViewCreated reads as "no range". This is
        // saved only when Done is pressed.
        fromdatetimemillis=0
        todatetimemillis=0
        requireView().findViewById<TextView>(R.id.fromdate).text=""
        requireView().findViewById<TextView>(R.id.todate).text=""
        // setText(null) empties the text fields; the date labels are emptied above.
        requireView().findViewById<TextInputEditText>(R.id.filterpartname).setText(null)
        requireView().findViewById<TextInputEditText>(R.id.filtersuppliername).setText(null)
        requireView().findViewById<TextInputEditText>(R.id.filterpartnumber).setText(null)
        requireView().findViewById<TextInputEditText>(R.id.filterponumber).setText(null)

    }


    /**
     * Opens a date picker for the clicked label, starting on that label's stored day or on today
     * if it is empty.
     */
    private inner class DateClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            var listener = DateListener(v)
            try {
                // A fresh calendar for each open keeps an earlier pick from becoming the start day
                // of the other, empty label.
                cal = Calendar.getInstance()
                if (v == requireView().findViewById<TextView>(R.id.fromdate)) {
                    if (requireView().findViewById<TextView>(R.id.fromdate).text.length > 0) {
                        cal.timeInMillis = fromdatetimemillis
                    }
                }

                if (v == requireView().findViewById<TextView>(R.id.todate)) {

                    if (requireView().findViewById<TextView>(R.id.todate).text.length > 0) {
                        cal.timeInMillis = todatetimemillis
                    }
                }

                // The picker starts on cal's fields, and DateListener later writes the result back
                // into that same cal.
                var datepickerdialog =
                    DatePickerDialog(
                        context!!,
                        listener,
                        cal.get(Calendar.YEAR),
                        cal.get(Calendar.MONTH),
                        cal.get(Calendar.DAY_OF_MONTH)
                    )

                datepickerdialog.show()
            } catch (e: Exception) {
            }
        }
    }


    /**
     * Remembers which label opened the picker, so the picked day is written to that label and its
     * millis only.
     */
    private inner class DateListener : DatePickerDialog.OnDateSetListener {

        internal var mView: View

        internal constructor(v: View) {
            mView = v
        }

        override fun onDateSet(
            view: DatePicker?,
            year: Int,
            monthOfYear: Int,
            dayOfMonth: Int
        ) {
            // Only year, month and day are set, so the hour and minute already in cal stay in the
            // stored millis. Picker and Calendar both count months from 0, so monthOfYear 2 prints
            // as month 03.
            cal.set(Calendar.YEAR, year)
            cal.set(Calendar.MONTH, monthOfYear)
            cal.set(Calendar.DAY_OF_MONTH, dayOfMonth)
            val format = SimpleDateFormat("yyyy-MM-dd")
            if (mView == requireView().findViewById<TextView>(R.id.fromdate)) {
                // Storing the millis lets the next open of the picker start on this day and lets
                // Done save it.
                fromdatetimemillis = cal.timeInMillis
                requireView().findViewById<TextView>(R.id.fromdate).text = format.format(cal.time)
            }

            if (mView == requireView().findViewById<TextView>(R.id.todate)) {
                todatetimemillis = cal.timeInMillis
                requireView().findViewById<TextView>(R.id.todate).text = format.format(cal.time)
            }

        }
    }


}
