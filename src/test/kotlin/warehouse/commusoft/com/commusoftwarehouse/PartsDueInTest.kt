/*
 * Tests the parts due in screen of MainActivity under Robolectric, against the StubServer rule:
 * the dated list, the bottom sheet that marks parts available, check-in of several selected parts,
 * the filter sheet, and settings with logout. Each test signs in before building the activity,
 * waits through loaded until the list matches the expected rows, then acts on rows found by their
 * text. It checks both the screen and the server's stored arrays. The row helpers read adapter
 * items, not views, so rows off screen still count. holder scrolls a row into view before any of
 * its views are touched.
 */
package warehouse.commusoft.com.commusoftwarehouse

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flipview.FlipView
import eu.davidea.viewholders.FlexibleViewHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import ru.dimorinny.floatingtextbutton.FloatingTextButton
import warehouse.commusoft.com.commusoftwarehouse.activities.views.fragments.activities.MainActivity
import warehouse.commusoft.com.commusoftwarehouse.activities.views.fragments.fragments.PartsDueInFragment
import warehouse.commusoft.com.commusoftwarehouse.adapters.HeaderItem
import warehouse.commusoft.com.commusoftwarehouse.adapters.PartDueInFlexItem
import warehouse.commusoft.com.commusoftwarehouse.adapters.PartSearchItem
import warehouse.commusoft.com.commusoftwarehouse.views.activities.LoginActivity
import warehouse.commusoft.com.commusoftwarehouse.views.activities.SettingsActivity
import warehouse.commusoft.com.commusoftwarehouse.views.fragments.PartsDueinFilterFragment
import java.util.Calendar

/** The rows of a FlexibleAdapter list: headers by title, parts by name (and quantity due). */
fun RecyclerView.rows(): List<String> = (adapter as FlexibleAdapter<*>).let { adapter ->
    (0 until adapter.itemCount).map {
        // Each adapter item becomes one string. A header gives its title. A due-in part gives its
        // name and quantity joined by a space, so name Boiler pump with quantity 5 gives "Boiler
        // pump 5". A search item gives its description, which must not be null. Any other item
        // falls back to toString.
        when (val item = adapter.getItem(it)) {
            is HeaderItem -> item.title
            is PartDueInFlexItem -> "${item.part.partname} ${item.part.quantity}"
            is PartSearchItem -> item.part.description!!
            else -> item.toString()
        }
    }
}

/** The row holder at [position], scrolled into view. */
fun RecyclerView.holder(position: Int): RecyclerView.ViewHolder {
    // A view holder exists only for a laid-out row, so the list is scrolled first and the lookup
    // repeated until layout has produced it.
    scrollToPosition(position)
    waitFor { findViewHolderForAdapterPosition(position) != null }
    return findViewHolderForAdapterPosition(position)!!
}

@RunWith(RobolectricTestRunner::class)
class PartsDueInTest {
    @get:Rule
    val server = StubServer()

    private fun main(): MainActivity {
        // Signs in before the activity is built, so it starts inside a signed-in session.
        signIn(server)
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /**
     * A getter, so each use looks the list up again in the activity's current view.
     */
    private val MainActivity.list get() = view<RecyclerView>(R.id.recycler_view)

    private fun MainActivity.loaded(vararg rows: String) {
        // A failed wait is swallowed, so on a timeout the assertEquals below reports the expected
        // and actual rows rather than a bare timeout.
        runCatching { waitFor { list.rows() == rows.toList() } }
        assertEquals(rows.toList(), list.rows())
    }

    /**
     * The full list as first loaded: each date header is followed by its parts, written as name
     * and quantity due. Later tests derive their expectations from it.
     */
    private val all = arrayOf("Yesterday", "Thermostat 1", "Today", "Boiler pump 5", "Pressure valve 2", "Tomorrow",
        "Radiator valve 10", day(4), "Radiator valve 4", day(6), "Copper pipe 15mm 20")

    /**
     * Header text for the date WarehouseServer.day gives for offset, formatted by the app's
     * convertdatetoDay so it matches the screen.
     */
    private fun day(offset: Int) = convertdatetoDay(stubs.server.WarehouseServer.day(offset))

    private fun MainActivity.tap(row: String) {
        // The row is found by its text, brought into view by holder, and clicked on its front
        // view.
        list.holder(list.rows().indexOf(row)).itemView.findViewById<View>(R.id.front_view).performClick()
    }

    /**
     * A long click on the holder's content view, which is what selects a part for check-in in
     * these tests.
     */
    private fun MainActivity.longPress(row: String) {
        (list.holder(list.rows().indexOf(row)) as FlexibleViewHolder).contentView.performLongClick()
    }

    /**
     * The server's due-in records as podetailid and quantity-text pairs, so tests can check what
     * the server kept after a mark or check-in.
     */
    private fun dueIn() = server.server.array("partsduein").map { it.asJsonObject["podetailid"].asInt to it.asJsonObject["quantity"].asString }

    @Test
    fun listShowsPartsUnderDateHeadersReloadsOnPullAndSurvivesRestart() {
        val main = main()
        main.loaded(*all)
        // Each part is found at its own row.
        val adapter = main.list.adapter as FlexibleAdapter<*>
        // Positions of every part item; getGlobalPositionOf must map each item back to the index
        // it was read from.
        val parts = (0 until adapter.itemCount).filter { adapter.getItem(it) is PartDueInFlexItem }
        assertEquals(parts, parts.map { adapter.getGlobalPositionOf(adapter.getItem(it)!!) })
        // Dropping the server's first record removes Boiler pump 5, so the pull must fetch the
        // list again rather than reuse it.
        server.server.array("partsduein").remove(0)
        main.view<SwipeRefreshLayout>(R.id.swiperefreshlayout).pull()
        val reloaded = all.filter { it != "Boiler pump 5" }.toTypedArray()
        main.loaded(*reloaded)
        // With the server stopped, the restarted screen can only show the list kept in the local
        // database.
        server.server.stop()
        // A new process: a new object graph over the same database file.
        (RuntimeEnvironment.getApplication() as MyApplication).onCreate()
        // Robolectric runs the looper between onResume and the window showing, which a device does not, so the
        // stored list can arrive before the fragment is visible: resume again, as a device's order guarantees.
        val restarted = Robolectric.buildActivity(MainActivity::class.java).setup().pause().resume().get()
        restarted.loaded(*reloaded)
        // Resumed twice, the screen still rebuilds its list once for a change to the stored parts.
        var rebuilds = 0
        // Counts whole-list change notifications from here on.
        restarted.list.adapter!!.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() { rebuilds++ }
        })
        val fragment = restarted.supportFragmentManager.fragments.filterIsInstance<PartsDueInFragment>().single()
        // Removes a stored part on a separate thread; join waits for the write before the list is
        // checked. The expected rows lose both Thermostat 1 and its Yesterday header, which has no
        // other part.
        Thread { fragment.stockRepostory.removePartDueIn(9004, 305) }.apply { start() }.join()
        restarted.loaded(*reloaded.drop(2).toTypedArray())
        // One onChanged, not one per resume.
        assertEquals(1, rebuilds)
    }

    @Test
    fun sheetMarksTheFullQuantityOrPartOfItAndRefusesMoreThanIsDue() {
        val main = main()
        main.loaded(*all)
        val spinner = main.view<Spinner>(R.id.stocklocation_spinner)
        val quantity = main.view<EditText>(R.id.quantity_tomark)
        val sheet = BottomSheetBehavior.from(main.view<View>(R.id.bottom_sheet))
        main.tap("Radiator valve 10")
        waitFor { sheet.state == BottomSheetBehavior.STATE_EXPANDED }
        // The spinner fills with stock locations once the sheet is open; four are expected, and
        // Main warehouse starts selected.
        waitFor { spinner.adapter?.count == 4 }
        assertEquals("Main warehouse", spinner.selectedItem)
        quantity.setText("11")
        main.view<Button>(R.id.markasavailable).performClick()
        // 11 is more than the 10 due, so the button refuses it and puts the due quantity, printed
        // as 10.0, after the error text.
        assertEquals(main.getString(R.string.error_high_quantity) + "(10.0)", quantity.error)
        quantity.setText("4")
        // Marks 4 into the third stock location; 10 - 4 leaves 6 due, shown as 6.0.
        spinner.setSelection(2)
        main.view<Button>(R.id.markasavailable).performClick()
        main.loaded(*all.map { if (it == "Radiator valve 10") "Radiator valve 6.0" else it }.toTypedArray())
        // Only one mark request reached the server, so the refused 11 was stopped before any call.
        assertEquals(listOf("mob_stocks_markasavailables"), server.received.filter { it == "mob_stocks_markasavailables" })
        // The server's record 9003 now holds the 6 still due.
        assertTrue(9003 to "6" in dueIn())
        main.tap("Boiler pump 5")
        // Marking the full 5 of Boiler pump 5 removes its row, and the server drops record 9001.
        quantity.setText("5")
        main.view<Button>(R.id.markasavailable).performClick()
        waitFor { "Boiler pump 5" !in main.list.rows() }
        assertFalse(dueIn().any { it.first == 9001 })
    }

    @Test
    fun longPressingTwoPartsChecksBothIn() {
        val main = main()
        main.loaded(*all)
        main.longPress("Thermostat 1")
        // Scrolled away and back, a selected row shows its flipped icon in whichever row view it is given.
        listOf(10, 8, 6, 0).forEach { main.list.holder(it) }
        assertTrue(main.list.holder(1).itemView.findViewById<FlipView>(R.id.image).isFlipped)
        // A second selection; both parts go in one check-in.
        main.longPress("Pressure valve 2")
        val checkIn = main.view<FloatingTextButton>(R.id.checkin_button)
        // The button title counts the selected parts.
        assertEquals("Check in 2 part(s)", checkIn.title)
        checkIn.performClick()
        // Yesterday, Thermostat 1 and Pressure valve 2 are gone; Today keeps Boiler pump 5.
        val left = arrayOf("Today", "Boiler pump 5", "Tomorrow", "Radiator valve 10", day(4), "Radiator valve 4", day(6), "Copper pipe 15mm 20")
        main.loaded(*left)
        // Their server records, 9004 and 9002, are gone too.
        assertFalse(dueIn().any { it.first == 9004 || it.first == 9002 })
        // A check-in that fails, with the server gone, leaves the list as it was.
        main.longPress("Boiler pump 5")
        server.server.stop()
        checkIn.performClick()
        // The failed call shows the pull_to_refresh text as a toast.
        waitFor { latestToast() == main.getString(R.string.pull_to_refresh) }
        main.loaded(*left)
    }

    @Test
    fun filterNarrowsByDatesAndTextsAndClearBringsBackTheWholeList() {
        val main = main()
        main.loaded(*all)
        // Opens the filter sheet, optionally clears it, types each field by view id, picks each
        // date and presses done. Fields keep their text between calls, so each later call blanks
        // the previous field itself.
        fun filter(fields: Map<Int, String> = emptyMap(), dates: List<Int> = emptyList(), clear: Boolean = false, endFirst: Boolean = false) {
            shadowOf(main).clickMenuItem(R.id.ic_filter)
            waitFor { main.supportFragmentManager.findFragmentByTag("dialog")?.view != null }
            val sheet = (main.supportFragmentManager.findFragmentByTag("dialog") as PartsDueinFilterFragment).requireView()
            if (clear) sheet.findViewById<View>(R.id.sheetClear).performClick()
            fields.forEach { (id, text) -> sheet.findViewById<EditText>(id).setText(text) }
            dates.forEachIndexed { i, offset ->
                sheet.findViewById<View>(if ((i == 0) != endFirst) R.id.fromdate else R.id.todate).performClick()
                val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
                val day = Calendar.getInstance().apply { add(Calendar.DATE, offset) }
                picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH))
                picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
                // Runs pending main-thread work so the picked date reaches the sheet before the
                // next step.
                shadowOf(Looper.getMainLooper()).idle()
            }
            sheet.findViewById<View>(R.id.sheetDone).performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
        // valve matches Pressure valve 2, Radiator valve 10 and Radiator valve 4; only headers of
        // days with a match stay.
        filter(mapOf(R.id.filterpartname to "valve"))
        main.loaded("Today", "Pressure valve 2", "Tomorrow", "Radiator valve 10", day(4), "Radiator valve 4")
        // Blanks the part name so only the supplier text pipe applies.
        filter(mapOf(R.id.filterpartname to "", R.id.filtersuppliername to "pipe"))
        main.loaded("Tomorrow", "Radiator valve 10")
        filter(mapOf(R.id.filtersuppliername to "", R.id.filterpartnumber to "TS"))
        main.loaded("Yesterday", "Thermostat 1")
        filter(mapOf(R.id.filterpartnumber to "", R.id.filterponumber to "1003"))
        // PO number 1003 matches parts on two days.
        main.loaded("Yesterday", "Thermostat 1", day(6), "Copper pipe 15mm 20")
        // From today (offset 0) to tomorrow (offset 1), with the PO filter blanked.
        filter(mapOf(R.id.filterponumber to ""), dates = listOf(0, 1))
        main.loaded("Today", "Boiler pump 5", "Pressure valve 2", "Tomorrow", "Radiator valve 10")
        // One day, its end picked first.
        filter(clear = true, dates = listOf(1, 1), endFirst = true)
        main.loaded("Tomorrow", "Radiator valve 10")
        // A start date with no end is refused with a toast.
        filter(clear = true, dates = listOf(0))
        assertEquals(main.getString(R.string.select_from_todate), latestToast())
        // Clear and done with nothing set brings back every row.
        filter(clear = true)
        main.loaded(*all)
    }

    @Test
    fun settingsShowTheSessionAndLogoutClearsItAndReturnsToLogin() {
        val main = main()
        main.loaded(*all)
        shadowOf(main).clickMenuItem(R.id.ic_settings)
        // The settings activity is built from the intent the menu item started.
        val settings = Robolectric.buildActivity(SettingsActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // Client id, user name and location come from the signed-in session.
        assertEquals(listOf("1001", "anna", "Main warehouse"),
            listOf(R.id.clientID, R.id.username, R.id.userLocation).map { settings.view<TextView>(it).text.toString() })
        shadowOf(main).clickMenuItem(R.id.ic_logout)
        waitFor { shadowOf(main).peekNextStartedActivity() != null }
        // Logout blanks the stored token and sets the stock location to -1.
        assertEquals("", preferences.getString(TOKEN_KEY, null))
        assertEquals(-1, preferences.getInt(STOCKLOCATION_ID_KEY, 0))
        val fragment = main.supportFragmentManager.fragments.filterIsInstance<PartsDueInFragment>().single()
        // The local PartsDueIn table is emptied too.
        assertEquals(0, fragment.database.query("SELECT * FROM PartsDueIn", null).count)
        val login = Robolectric.buildActivity(LoginActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // The started login activity shows its content view.
        assertEquals(View.VISIBLE, login.view<View>(R.id.content_View).visibility)
    }
}
