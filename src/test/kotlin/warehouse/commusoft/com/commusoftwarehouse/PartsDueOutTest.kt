/*
 * Tests the parts due out screen of MainActivity under Robolectric, on a screen tall enough that
 * every row is a child of the list. rows, shown and tap rely on this, because they read and click
 * child views by index rather than adapter items. open switches the bottom navigation to the tab
 * and waits for the fragment, its rows and, by default, its engineers' pick lists. The tests cover
 * reload and restart from the local database, and sending a part to an engineer's pick list when
 * the engineer has one list, several or none. They also cover refusals, the empty state and the
 * filter sheet, comparing the screen with the server's arrays and received calls.
 */
package warehouse.commusoft.com.commusoftwarehouse

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.viewholders.FlexibleViewHolder
import fr.ganfra.materialspinner.MaterialSpinner
import java.time.Duration
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import stubs.server.WarehouseServer
import stubs.server.pickLists
import warehouse.commusoft.com.commusoftwarehouse.activities.views.fragments.activities.MainActivity
import warehouse.commusoft.com.commusoftwarehouse.adapters.PartDueOutFlexItem
import warehouse.commusoft.com.commusoftwarehouse.views.fragments.PartsDueOutFragment
import warehouse.commusoft.com.commusoftwarehouse.views.fragments.PartsDueoutFilterFragment

/** The parts due out screen against the stand-in: a tall screen, so every row of the list is laid out. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h3000dp")
class PartsDueOutTest {
    @get:Rule
    val server = StubServer()

    /**
     * Set by open; a helper that uses main or fragment before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var main: MainActivity
    private lateinit var fragment: PartsDueOutFragment
    /**
     * Read through the fragment's view on every use, so it follows whichever fragment open found
     * last.
     */
    private val list get() = fragment.requireView().findViewById<RecyclerView>(R.id.recycler_view)

    private val all = listOf("Yesterday", "Thermostat", "Today", "Copper pipe 15mm", "Gas valve", "Expansion vessel",
        "Tomorrow", "Boiler pump", "Radiator valve", convertdatetoDay(WarehouseServer.day(3)), "Pressure valve")

    /** Opens the parts due out screen and waits for the list to show; with [pickLists], also for the engineers' pick lists. */
    private fun open(shown: List<String> = all, pickLists: Boolean = true) {
        // Each call builds a new activity; callers sign in first.
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.view<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.nav_partsdueout
        // as? keeps the wait going while another fragment, or none, is in the container.
        waitFor { (main.supportFragmentManager.findFragmentById(R.id.container) as? PartsDueOutFragment)?.view != null }
        fragment = main.supportFragmentManager.findFragmentById(R.id.container) as PartsDueOutFragment
        // Waits until the first text of every row equals shown and, unless pickLists is false,
        // until users_idlistmap is not empty.
        waitFor { shown() == shown && (!pickLists || fragment.users_idlistmap.isNotEmpty()) }
    }

    /** The texts of each shown row: a header's date, or a part's name, engineer, job number and quantity. */
    private fun rows(): List<List<String>> = (0 until list.childCount).map { list.getChildAt(it) }
        .map { (it.findViewById<View>(R.id.front_view) ?: it).texts() }

    /**
     * The first text per row, which open, tap and the tests compare against all.
     */
    private fun shown() = rows().map { it.first() }

    /**
     * Collects texts depth first in child order. A view that is not VISIBLE yields nothing, and
     * neither do its children, so hidden fields never appear in rows.
     */
    private fun View.texts(): List<String> = when {
        visibility != View.VISIBLE -> listOf()
        this is TextView -> listOf(text.toString())
        this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> listOf()
    }

    /**
     * The row's index in shown is also its child index, which holds only because every row is laid
     * out; a header row can be tapped too.
     */
    private fun tap(row: String) {
        (list.getChildViewHolder(list.getChildAt(shown().indexOf(row))) as FlexibleViewHolder).contentView.performClick()
    }

    /**
     * Pulls the fragment's swipe-refresh layout to reload the list.
     */
    private fun refresh() = fragment.requireView().findViewById<SwipeRefreshLayout>(R.id.swiperefreshlayout).pull()

    /**
     * jobfulfilledpartid of each part in the server's pick list with this description; first
     * throws when no list matches.
     */
    private fun pickListParts(description: String) = server.server.pickLists().first { it["pickupListDescriptionText"].asString == description }
        .getAsJsonArray("parts").map { it.asJsonObject["jobfulfilledpartid"].asString }

    @Test
    fun listsPartsUnderDateHeadersReloadsAndKeepsThemAfterRestart() {
        signIn(server)
        open()
        // A part row reads name, engineer, job number and quantity in view order.
        assertEquals(listOf("Thermostat", "User: Tom Baker", "Job no: 7001", "Quantity: 1"), rows()[1])
        assertEquals(listOf("Radiator valve", "User: Priya Shah", "Job no: 7006", "Quantity: 2"), rows()[8])
        // Each part is found at its own row.
        val adapter = list.adapter as FlexibleAdapter<*>
        val parts = (0 until adapter.itemCount).filter { adapter.getItem(it) is PartDueOutFlexItem }
        // getGlobalPositionOf must map each part back to the index it was read from.
        assertEquals(parts, parts.map { adapter.getGlobalPositionOf(adapter.getItem(it)!!) })

        server.server.array("partsdueout").remove(6) // Pressure valve, handed out meanwhile
        refresh()
        // Pressure valve and its day 3 header both drop, as that day had no other part.
        waitFor { shown() == all.dropLast(2) }
        // Two list calls: the first open and this refresh.
        assertEquals(2, server.received.count { it == "mob_get_partsdueouts" })

        // A restart whose calls the server refuses still shows the list from the local database.
        preferences.edit().putString(TOKEN_KEY, "expired").apply()
        // pickLists = false skips the wait on the engineers' pick lists and checks only the rows.
        open(all.dropLast(2), pickLists = false)
    }

    @Test
    fun partOfEngineerWithOnePickListGoesStraightThere() {
        signIn(server)
        open()
        tap("Today") // a date header: no part, nothing happens
        tap("Gas valve")
        // Gas valve's engineer has a single pick list, so the part leaves the list without any
        // choice in a sheet.
        waitFor { !shown().contains("Gas valve") }
        // Radiator refit now holds 6003 after its earlier 5003.
        assertEquals(listOf("5003", "6003"), pickListParts("Radiator refit"))
        assertEquals(main.getString(R.string.part_to_picklist), latestToast())
        // One add call reached the server.
        assertEquals(1, server.received.count { it == "mob_addparttopicklists" })
    }

    @Test
    fun partRefusedByTheServerStaysInTheList() {
        signIn(server)
        open()
        // With Radiator refit gone from the server, the add is refused and the server's message is
        // shown as a toast.
        server.server.array("picklists").remove(server.server.pickLists().first { it["pickupListDescriptionText"].asString == "Radiator refit" })
        tap("Gas valve")
        waitFor { latestToast() == "pickup list uuid is incorrect" }
        // Every row remains.
        assertEquals(all, shown())
    }

    @Test
    fun refreshWithNothingLeftDueOutShowsTheEmptyList() {
        signIn(server)
        open()
        // The server's due-out array is replaced by an empty one before the refresh.
        server.server.data.add("partsdueout", JsonArray())
        refresh()
        waitFor { fragment.requireView().findViewById<View>(R.id.empty).visibility == View.VISIBLE }
        // The list is hidden while the empty view shows the nopartsdueout text.
        assertEquals(View.GONE, list.visibility)
        assertEquals(main.getString(R.string.nopartsdueout), fragment.requireView().findViewById<TextView>(R.id.emptyViewText).text)
    }

    @Test
    fun partOfEngineerWithSeveralPickListsGoesToTheOneChosenInTheSheet() {
        signIn(server)
        // Gives engineer 22 a second pick list, so that engineer's parts need a choice in the
        // sheet.
        server.server.array("picklists").add(JsonParser().parse("""{"pickupListID": 5, "pickupListUUID": "6f1c2a40-0005-4c1e-9a51-0a1b2c3d4e05",
            "pickupListDescriptionText": "Valve swaps", "pickupListStatus": "Open", "pickListStockLocation": 1, "engineerID": 22, "parts": []}"""))
        open()
        val spinner = fragment.requireView().findViewById<MaterialSpinner>(R.id.picklist_spinner)
        val confirm = fragment.requireView().findViewById<Button>(R.id.confirm_button)
        /** Taps [part], whose sheet offers the pick lists [offered], and confirms the second: the part goes to it. */
        fun addToSecond(part: String, offered: List<String>) {
            tap(part)
            // A second of main-thread time lets the sheet settle to expanded.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            assertEquals(BottomSheetBehavior.STATE_EXPANDED, fragment.sheetBehavior.state)
            // Position 0 of the spinner's adapter is not among the offered lists: with two lists
            // offered the spinner counts 3, and setSelection(2) takes the second.
            assertEquals(offered, (1 until spinner.adapter.count).map { spinner.adapter.getItem(it) })
            assertEquals(3, spinner.count)
            spinner.setSelection(2)
            shadowOf(Looper.getMainLooper()).idle()
            confirm.performClick()
            waitFor { !shown().contains(part) }
        }
        addToSecond("Thermostat", listOf("Monday boiler jobs", "Spare fittings"))
        // Spare fittings now holds the moved part 6001.
        assertEquals(listOf("6001"), pickListParts("Spare fittings"))

        // The next part starts with no pick list chosen, not with the last part's choice.
        tap("Copper pipe 15mm")
        shadowOf(Looper.getMainLooper()).idle()
        // Confirming with nothing chosen sets the spinner's error and sends no add call.
        confirm.performClick()
        assertEquals(main.getString(R.string.create_partto_picklist), spinner.error)
        // Position 1 is Monday boiler jobs, which then holds 5001, 5002 and the new 6002.
        spinner.setSelection(1)
        shadowOf(Looper.getMainLooper()).idle()
        confirm.performClick()
        waitFor { !shown().contains("Copper pipe 15mm") }
        assertEquals(listOf("5001", "5002", "6002"), pickListParts("Monday boiler jobs"))

        // Another engineer's part offers that engineer's pick lists.
        addToSecond("Gas valve", listOf("Radiator refit", "Valve swaps"))
        assertEquals(listOf("6003"), pickListParts("Valve swaps"))
        // Three add calls, one per part moved; the confirm without a choice sent none.
        assertEquals(3, server.received.count { it == "mob_addparttopicklists" })
    }

    @Test
    fun partOfEngineerWithoutPickListGoesToANewPickList() {
        signIn(server)
        // Adds Filling loop on day 3 for engineer 24, who then has two parts due out and no pick
        // list on the server.
        server.server.array("partsdueout").add(JsonParser().parse("""{"stocklocationid": 1, "day": 3, "engineerID": 24, "part": {"jobpartid": 8009,
            "settingspartid": 309, "jobnumber": 7009, "fulfillmentid": 6009, "partname": "Filling loop", "partnumber": "FL-1", "quantity": "1", "partprice": "9.00", "ponumber": 1005}}"""))
        // The new part ends the list, under the day 3 header.
        open(all + "Filling loop")
        tap("Expansion vessel")
        waitFor { !shown().contains("Expansion vessel") }
        // single fails unless exactly one list exists for engineer 24: the one made for Expansion
        // vessel.
        val created = server.server.pickLists().single { it["engineerID"].asInt == 24 }
        assertTrue(created["pickupListDescriptionText"].asString.startsWith("Grace Lee-"))
        assertEquals(listOf("6004"), created.getAsJsonArray("parts").map { it.asJsonObject["jobfulfilledpartid"].asString })

        // After a part of an engineer with pick lists, the engineer's next part goes to the pick list made for the first.
        tap("Thermostat")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        fragment.requireView().findViewById<View>(R.id.sheetClose).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        tap("Filling loop")
        waitFor { !shown().contains("Filling loop") }
        // Filling loop's 6009 joins 6004 in that same list, and single again confirms that no
        // second list was made.
        assertEquals(listOf("6004", "6009"), server.server.pickLists().single { it["engineerID"].asInt == 24 }
            .getAsJsonArray("parts").map { it.asJsonObject["jobfulfilledpartid"].asString })
    }

    /** Opens the filter sheet and waits for its engineers, all pages of them. */
    private fun filter(): View {
        shadowOf(main).clickMenuItem(R.id.ic_filter)
        // The wait ends only when the engineer spinner's adapter holds 13 entries, so a partly
        // loaded engineer list never reaches the test.
        waitFor { (main.supportFragmentManager.findFragmentByTag("dialog") as? PartsDueoutFilterFragment)?.view?.findViewById<MaterialSpinner>(R.id.engineer_spinner)?.adapter?.count == 13 }
        return (main.supportFragmentManager.findFragmentByTag("dialog") as PartsDueoutFilterFragment).requireView()
    }

    /**
     * Clicks the date field, sets its picker to today plus dayOffset days and confirms; idling the
     * main looper delivers the pick to the sheet.
     */
    private fun pickDate(sheet: View, field: Int, dayOffset: Int) {
        sheet.findViewById<View>(field).performClick()
        val day = Calendar.getInstance().apply { add(Calendar.DATE, dayOffset) }
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply { updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH)) }
            .getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun filterOffersEveryEngineerAndNarrowsByEngineerFieldsPartNumberAndDates() {
        signIn(server)
        open()
        var sheet = filter()
        val engineers = sheet.findViewById<MaterialSpinner>(R.id.engineer_spinner)
        assertEquals(View.VISIBLE, engineers.visibility)
        // Eve Stone is the last of the 13 entries.
        assertEquals("Eve Stone", engineers.adapter.getItem(12))
        // Position 2 is Priya Shah, as the reopened sheet shows.
        engineers.setSelection(2)
        sheet.findViewById<View>(R.id.sheetDone).performClick()
        waitFor { shown() == listOf("Today", "Gas valve", "Tomorrow", "Radiator valve") }

        sheet = filter()
        // The sheet keeps the chosen engineer when reopened.
        assertEquals("Priya Shah", sheet.findViewById<MaterialSpinner>(R.id.engineer_spinner).selectedItem)
        // The supplier text narrows the list further, with the engineer still set.
        sheet.findViewById<TextView>(R.id.filtersuppliername).text = "pipeco"
        sheet.findViewById<View>(R.id.sheetDone).performClick()
        waitFor { shown() == listOf("Tomorrow", "Radiator valve") }

        sheet = filter()
        // Clear drops engineer and supplier before the part number is typed.
        sheet.findViewById<View>(R.id.sheetClear).performClick()
        sheet.findViewById<TextView>(R.id.filterpartnumber).text = "ts-9"
        sheet.findViewById<View>(R.id.sheetDone).performClick()
        waitFor { shown() == listOf("Yesterday", "Thermostat") }

        sheet = filter()
        sheet.findViewById<View>(R.id.sheetClear).performClick()
        // From tomorrow to today is refused with the invalid_date toast, and the same sheet then
        // takes new dates.
        pickDate(sheet, R.id.fromdate, 1)
        pickDate(sheet, R.id.todate, 0)
        sheet.findViewById<View>(R.id.sheetDone).performClick()
        assertEquals(main.getString(R.string.invalid_date), latestToast())
        pickDate(sheet, R.id.fromdate, 0)
        pickDate(sheet, R.id.todate, 1)
        sheet.findViewById<View>(R.id.sheetDone).performClick()
        // subList(2, 9) runs from Today to Radiator valve: the rows of today and tomorrow.
        waitFor { shown() == all.subList(2, 9) }

        // One day, its end picked first.
        sheet = filter()
        sheet.findViewById<View>(R.id.sheetClear).performClick()
        // Today to today gives subList(2, 6): today's header and its three parts.
        pickDate(sheet, R.id.todate, 0)
        pickDate(sheet, R.id.fromdate, 0)
        sheet.findViewById<View>(R.id.sheetDone).performClick()
        waitFor { shown() == all.subList(2, 6) }
    }
}
