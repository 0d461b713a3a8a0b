/*
 * Exercises the barcode check-in screen under Robolectric against StubServer, a JUnit rule whose
 * stored data and record of received request names the tests read back. Each test starts with
 * scanner(), which signs in, opens MainActivity, waits for its list and opens
 * BarcodeScannerActivity from the camera menu item. Barcodes are then fed straight into the
 * screen's CodeScanner decode callback instead of a camera. Rows are compared as "title |
 * subtitle" strings through shows(), which polls before asserting. Effects on the server are
 * checked through dueIn(), marked() and the server's arrays.
 */
package warehouse.commusoft.com.commusoftwarehouse

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.budiyev.android.codescanner.CodeScanner
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.zxing.Result
import eu.davidea.flexibleadapter.FlexibleAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import ru.dimorinny.floatingtextbutton.FloatingTextButton
import warehouse.commusoft.com.commusoftwarehouse.activities.views.fragments.activities.MainActivity
import warehouse.commusoft.com.commusoftwarehouse.views.activities.BarcodeScannerActivity
import warehouse.commusoft.com.commusoftwarehouse.views.activities.PartsSearchHolderActivity
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class BarcodeScanTest {
    @get:Rule
    val server = StubServer()

    /** Parts due in, loaded, then its camera item; a [token] the server does not know stands for a session run out meanwhile. */
    private fun scanner(token: String? = null): BarcodeScannerActivity {
        signIn(server)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The token is swapped only after the main list has loaded with the signed-in session, so
        // only later requests carry it.
        waitFor { main.view<RecyclerView>(R.id.recycler_view).rows().isNotEmpty() }
        token?.let { main.interceptor.setSessionToken(it) }
        shadowOf(main).clickMenuItem(R.id.ic_camera)
        // nextStartedActivity takes the Intent fired by the menu click. Building the activity from
        // it gives the scanner the same extras it would get in use.
        return Robolectric.buildActivity(BarcodeScannerActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
    }

    /** Hands the decoded text to the screen's scanner, as the camera does. */
    private fun BarcodeScannerActivity.scan(text: String) {
        // codeScanner is a private field, so it is read by reflection to reach the decode
        // callback.
        val scanner = BarcodeScannerActivity::class.java.getDeclaredField("codeScanner").apply { isAccessible = true }.get(this)
        (scanner as CodeScanner).decodeCallback!!.onDecoded(Result(text, null, null, null))
    }

    private val BarcodeScannerActivity.list get() = view<RecyclerView>(R.id.recyclerview)

    /** Each row as its title and subtitle. */
    private fun BarcodeScannerActivity.shown() = (0 until list.adapter!!.itemCount).map { position ->
        list.holder(position).itemView.let { "${it.findViewById<TextView>(R.id.header_title).text} | ${it.findViewById<TextView>(R.id.subtitle).text}" }
    }

    private fun BarcodeScannerActivity.shows(vararg rows: String) {
        // A timeout is swallowed so that the assertion below fails showing the rows actually on
        // screen, not a timeout.
        runCatching { waitFor { shown() == rows.toList() } }
        assertEquals(rows.toList(), shown())
    }

    /**
     * Clicks the front view, the part of the row that takes taps, not the row's root.
     */
    private fun BarcodeScannerActivity.tap(position: Int) = list.holder(position).itemView.findViewById<View>(R.id.front_view).performClick()

    /** The drag moves the row's front view as it is drawn (Robolectric draws nothing), then the swipe ends. */
    private fun BarcodeScannerActivity.swipe(position: Int) {
        val row = list.holder(position)
        // Robolectric draws nothing, so a drag would not move the front view. It is therefore set
        // as if dragged its full width to the left before onSwiped reports the swipe.
        row.itemView.findViewById<View>(R.id.front_view).translationX = -row.itemView.width.toFloat()
        (list.adapter as FlexibleAdapter<*>).itemTouchHelperCallback.onSwiped(row, ItemTouchHelper.LEFT)
    }

    /**
     * The podetailid of each due-in the server still holds.
     */
    private fun dueIn() = server.server.array("partsduein").map { it.asJsonObject["podetailid"].asInt }

    /**
     * How many mark-as-available requests the server has received so far.
     */
    private fun marked() = server.received.count { it == "mob_stocks_markasavailables" }

    @Test
    fun partOnOnePoAddsItsRowOnceAndASwipeRemovesIt() {
        val scanner = scanner()
        scanner.scan("5012345000011")
        scanner.shows("Boiler pump | PO number: 1001")
        // Scanning a barcode already on the list adds no row and only raises the already-exists
        // toast.
        scanner.scan("5012345000011")
        waitFor { latestToast() == scanner.getString(R.string.error_part_already_exists) }
        scanner.shows("Boiler pump | PO number: 1001")
        // A swipe removes the row and is confirmed by the item_removed toast.
        scanner.swipe(0)
        scanner.shows()
        assertEquals(scanner.getString(R.string.item_removed), latestToast())
    }

    @Test
    fun partOnSeveralPosListsThemAndTakesEachOnceAgainOnlyWhenItsRowIsRemoved() {
        val scanner = scanner()
        // A part on more than one PO is listed without a PO, with the duplicate-PO message as its
        // subtitle.
        val unchosen = "Radiator valve | " + scanner.getString(R.string.error_duplicate_pos)
        scanner.scan("5012345000035")
        scanner.scan("5012345000035")
        // The second scan of that part adds a second such row instead of raising the duplicate
        // toast.
        scanner.shows(unchosen, unchosen)
        // A barcode scanned since does not change the POs a row lists.
        scanner.scan("5012345000011")
        val boiler = "Boiler pump | PO number: 1001"
        scanner.shows(unchosen, unchosen, boiler)
        scanner.tap(1)
        val choices = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        // The dialog offers the part's POs, each given as its number and supplier.
        assertEquals(listOf("1002, from Pipe & Co", "1004, from Northern Plumbing"), (0 until choices.adapter.count).map { choices.adapter.getItem(it) })
        // Choosing the second entry gives row 1 PO 1004.
        choices.performItemClick(null, 1, 1)
        scanner.shows(unchosen, "Radiator valve | PO number: 1004", boiler)
        // Swiping the row still without a PO leaves the part's other PO unheld.
        scanner.swipe(0)
        scanner.shows("Radiator valve | PO number: 1004", boiler)
        // A new scan now takes 1002, the one PO no row holds, directly.
        scanner.scan("5012345000035")
        scanner.shows("Radiator valve | PO number: 1004", boiler, "Radiator valve | PO number: 1002")
        // With both POs held, another scan is refused as already present.
        scanner.scan("5012345000035")
        waitFor { latestToast() == scanner.getString(R.string.error_part_already_exists) }
        scanner.shows("Radiator valve | PO number: 1004", boiler, "Radiator valve | PO number: 1002")
        // Removing the row that holds 1004 frees it, and the next scan lands at the end with that
        // PO.
        scanner.swipe(0)
        scanner.scan("5012345000035")
        scanner.shows(boiler, "Radiator valve | PO number: 1002", "Radiator valve | PO number: 1004")
        // The add menu item, confirmed with the positive button, marks every row and empties the
        // list.
        shadowOf(scanner).clickMenuItem(R.id.add)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        scanner.shows()
        // Waits until the server holds none of these three due-ins.
        waitFor { 9001 !in dueIn() && 9003 !in dueIn() && 9005 !in dueIn() }
    }

    @Test
    fun unknownBarcodeIsLinkedToTheDueInOrSearchedPartChosen() {
        val scanner = scanner()
        /** The due-in lists asked for before the latest part search opened. */
        var dueIns = 0
        /** Taps (or long-presses) the unknown row and waits for the [part] row of the list [open] shows in the part search; gives the choice of it. */
        fun search(row: Int, part: String, longPress: Boolean = false, open: (PartsSearchHolderActivity) -> RecyclerView): () -> Unit {
            // The tap or long press starts the part search. Its Intent is taken here and used to
            // build the search activity.
            if (longPress) scanner.list.holder(row).itemView.performLongClick() else scanner.tap(row)
            val request = shadowOf(scanner).nextStartedActivity
            // Counted before the search opens, so catalogue can tell when the search's own due-in
            // request has gone out.
            dueIns = server.received.count { it == "mob_partsdueins" }
            val search = Robolectric.buildActivity(PartsSearchHolderActivity::class.java, request).setup().get()
            val list = open(search)
            waitFor { part in list.rows() }
            return {
                // Rows without a front view are clicked as a whole.
                list.holder(list.rows().indexOf(part)).itemView.let { it.findViewById<View>(R.id.front_view) ?: it }.performClick()
                // Delivers the search's result to the scanner as if the search had just finished.
                shadowOf(scanner).receiveResult(request, shadowOf(search).resultCode, shadowOf(search).resultIntent)
            }
        }
        /** The part search's catalogue list, searched for [text] once the due-in list the search asks for as it opens, which would cover it, is in. */
        fun catalogue(text: String): (PartsSearchHolderActivity) -> RecyclerView = { search ->
            val toolbar = search.view<Toolbar>(R.id.toolbar)
            waitFor { toolbar.menu.findItem(R.id.app_bar_search) != null }
            waitFor { server.received.count { it == "mob_partsdueins" } > dueIns && search.view<View>(R.id.dueinlist).visibility == View.VISIBLE }
            (toolbar.menu.findItem(R.id.app_bar_search).actionView as SearchView).setQuery(text, true)
            search.view(R.id.systemparts_search)
        }
        /** Chooses the [part] in the part search of the unknown row, and waits for the barcode's link. */
        fun choose(barcode: String, row: Int, part: String, longPress: Boolean = false, open: (PartsSearchHolderActivity) -> RecyclerView) {
            // Opens the search and picks the part at once.
            search(row, part, longPress, open)()
            // Returns only once the server has stored the link for this barcode.
            waitFor { server.server.array("barcodes").any { it.asJsonObject["barcode"].asString == barcode } }
        }
        scanner.scan("5099999000001")
        scanner.shows("5099999000001 | " + scanner.getString(R.string.error_barcode_notfound))
        // A part picked from the due-in list takes that due-in's PO.
        choose("5099999000001", 0, "Thermostat 1") { it.view(R.id.dueinlist) }
        scanner.shows("Thermostat | PO number: 1003")
        scanner.scan("5099999000001")
        waitFor { latestToast() == scanner.getString(R.string.error_part_already_exists) }
        scanner.scan("5099999000002")
        // A part picked from the catalogue is looked up on order, and the row takes the PO found.
        choose("5099999000002", 1, "Copper pipe 15mm", open = catalogue("copper"))
        scanner.shows("Thermostat | PO number: 1003", "Copper pipe 15mm | PO number: 1003")
        // Two barcodes scanned before the first is answered make a row each, in the order the answers come.
        scanner.scan("5099999000003")
        scanner.scan("5099999000004")
        val unknown = " | " + scanner.getString(R.string.error_barcode_notfound)
        // Row order follows the order the answers arrive in, so only the set of the two new rows
        // is compared.
        runCatching { waitFor { scanner.shown().size == 4 } }
        assertEquals(setOf("5099999000003$unknown", "5099999000004$unknown"), scanner.shown().drop(2).toSet())
        // Swiping the higher position first keeps the lower one's position valid.
        scanner.swipe(3)
        scanner.swipe(2)
        // Two rows tapped at once open two part searches: by the time the first hands back its PO, the second has taken it.
        scanner.scan("5099999000003")
        scanner.shows("Thermostat | PO number: 1003", "Copper pipe 15mm | PO number: 1003", "5099999000003$unknown")
        scanner.scan("5099999000004")
        scanner.shows("Thermostat | PO number: 1003", "Copper pipe 15mm | PO number: 1003", "5099999000003$unknown", "5099999000004$unknown")
        // The first search is opened but left unfinished while the second row's choice completes.
        val first = search(2, "Radiator valve 10") { it.view(R.id.dueinlist) }
        choose("5099999000004", 3, "Radiator valve 10") { it.view(R.id.dueinlist) }
        // Completing the first search afterwards finds its PO already taken. It raises a toast,
        // and its row stays unknown.
        first()
        waitFor { latestToast() == scanner.getString(R.string.error_po_already_exists) }
        scanner.shows("Thermostat | PO number: 1003", "Copper pipe 15mm | PO number: 1003",
            "5099999000003$unknown", "Radiator valve | PO number: 1002")
        // A row linked after another barcode was scanned claims its PO under its own barcode, so that barcode's claim stays;
        // the row long-pressed, not the one tapped last, takes the PO.
        val rows = arrayOf("Thermostat | PO number: 1003", "Copper pipe 15mm | PO number: 1003", "5099999000003$unknown", "Radiator valve | PO number: 1002")
        scanner.scan("5099999000005")
        scanner.shows(*rows, "5099999000005$unknown")
        scanner.scan("5012345000011")
        scanner.shows(*rows, "5099999000005$unknown", "Boiler pump | PO number: 1001")
        // Here the row opens its search with a long press.
        choose("5099999000005", 4, "Pressure valve", longPress = true, open = catalogue("pressure"))
        scanner.shows(*rows, "Pressure valve | PO number: 1001", "Boiler pump | PO number: 1001")
        scanner.scan("5012345000011")
        waitFor { latestToast() == scanner.getString(R.string.error_part_already_exists) }
        scanner.shows(*rows, "Pressure valve | PO number: 1001", "Boiler pump | PO number: 1001")
        // A row whose POs were all taken looks them up again on a long press, for itself.
        scanner.scan("5099999000006")
        scanner.shows(*rows, "Pressure valve | PO number: 1001", "Boiler pump | PO number: 1001", "5099999000006$unknown")
        // All of this part's POs are already held, so the chosen row gets none.
        choose("5099999000006", 6, "Boiler pump", open = catalogue("boiler"))
        val noPo = scanner.getString(R.string.no_po_number_found)
        scanner.shows(*rows, "Pressure valve | PO number: 1001", "Boiler pump | PO number: 1001", "Boiler pump | $noPo")
        // Swiping the row that holds 1001 frees it, and the row without a PO moves up to position
        // 5.
        scanner.swipe(5)
        // The long press looks that row's POs up again, and it takes the freed one.
        scanner.list.holder(5).itemView.performLongClick()
        scanner.shows(*rows, "Pressure valve | PO number: 1001", "Boiler pump | PO number: 1001")
        // A part not on order gets no PO, not those of the part looked up before.
        scanner.swipe(5)
        scanner.scan("5099999000007")
        scanner.shows(*rows, "Pressure valve | PO number: 1001", "5099999000007$unknown")
        choose("5099999000007", 5, "Flue kit", open = catalogue("flue"))
        // The no-PO toast confirms the part got no PO at all, rather than one from the part looked
        // up before.
        waitFor { latestToast() == noPo }
        scanner.shows(*rows, "Pressure valve | PO number: 1001", "Flue kit | $noPo")
    }

    @Test
    fun sheetMarksAvailableOnlyOnceItsUndoBarPasses() {
        val scanner = scanner()
        scanner.scan("5012345000011")
        scanner.shows("Boiler pump | PO number: 1001")
        val quantity = scanner.view<EditText>(R.id.quantity_tomark)
        scanner.tap(0)
        // Tapping a row opens the bottom sheet. The test waits for the sheet to expand and for the
        // stock location spinner to fill.
        waitFor { BottomSheetBehavior.from(scanner.view<View>(R.id.bottom_sheet)).state == BottomSheetBehavior.STATE_EXPANDED }
        waitFor { scanner.view<Spinner>(R.id.stocklocation_spinner).adapter?.count == 4 }
        // A quantity of 0 is rejected on the field itself.
        quantity.setText("0")
        scanner.view<Button>(R.id.markasavailable).performClick()
        assertEquals(scanner.getString(R.string.error_select_quantity), quantity.error)
        quantity.setText("5")
        scanner.view<Button>(R.id.markasavailable).performClick()
        // Marking shows a snackbar, and nothing is sent while its undo is on offer.
        waitFor { scanner.findViewById<Button>(R.id.snackbar_action) != null }
        assertEquals("Boiler pump marked as available", scanner.view<TextView>(R.id.snackbar_text).text.toString())
        scanner.view<Button>(R.id.snackbar_action).performClick()
        // Runs the main looper six seconds ahead, past the snackbar's display time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        scanner.shows("Boiler pump | PO number: 1001")
        // Undo kept the row, and no mark request reached the server.
        assertEquals(0, marked())
        scanner.tap(0)
        // The sheet is marked again with the quantity left in the field, and this time the bar is
        // allowed to run out.
        scanner.view<Button>(R.id.markasavailable).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        // Only after the bar passes does the row go and the server drop the due-in.
        scanner.shows()
        waitFor { 9001 !in dueIn() }
    }

    @Test
    fun checkInSendsTheSelectedRowsWhereverTheyMovedAndMarkAllTheRest() {
        val scanner = scanner()
        scanner.scan("5012345000011")
        scanner.shows("Boiler pump | PO number: 1001")
        scanner.scan("5012345000028")
        scanner.shows("Boiler pump | PO number: 1001", "Pressure valve | PO number: 1001")
        scanner.scan("5012345000035")
        scanner.shows("Boiler pump | PO number: 1001", "Pressure valve | PO number: 1001", "Radiator valve | " + scanner.getString(R.string.error_duplicate_pos))
        scanner.tap(2)
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 1, 1)
        scanner.shows("Boiler pump | PO number: 1001", "Pressure valve | PO number: 1001", "Radiator valve | PO number: 1004")
        // Long presses select rows 1 and 2, and the check-in button's title counts them.
        scanner.list.holder(1).itemView.performLongClick()
        scanner.list.holder(2).itemView.performLongClick()
        val checkIn = scanner.view<FloatingTextButton>(R.id.checkin_button)
        assertEquals("Check in 2 part(s)", checkIn.title)
        // Removing the row above them moves the selected rows up.
        scanner.swipe(0)
        // Check-in sends the two rows still selected after moving up to positions 0 and 1, and the
        // list empties.
        checkIn.performClick()
        scanner.shows()
        // Of the three podetailids checked here, only 9001 is still on the server.
        assertEquals(listOf(9001), dueIn().filter { it == 9001 || it == 9002 || it == 9005 })
        scanner.scan("5012345000011")
        scanner.shows("Boiler pump | PO number: 1001")
        // Refused by the server, mark all leaves the row as it was, once.
        val due = server.server.array("partsduein").first { it.asJsonObject["podetailid"].asInt == 9001 }
        // Taking the due-in off the server makes the next mark-all be refused.
        server.server.array("partsduein").remove(due)
        shadowOf(scanner).clickMenuItem(R.id.add)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The server's refusal text appears as a toast, and the row stays as it was.
        waitFor { latestToast() == "Unknown purchase order detail 9001" }
        scanner.shows("Boiler pump | PO number: 1001")
        server.server.array("partsduein").add(due)
        // The add item stays visible while rows remain.
        assertTrue(scanner.view<Toolbar>(R.id.toolbar).menu.findItem(R.id.add).isVisible)
        shadowOf(scanner).clickMenuItem(R.id.add)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        scanner.shows()
        waitFor { 9001 !in dueIn() }
        // With the list empty, the add item is hidden.
        assertFalse(scanner.view<Toolbar>(R.id.toolbar).menu.findItem(R.id.add).isVisible)
    }

    @Test
    fun accessRefusedIsAskedForOnceAndTheListStays() {
        // A token the server does not know makes its requests answer 401.
        val scanner = scanner("expired")
        val list = scanner.list.adapter
        fun asked() = server.received.count { it == "useraccessforwarehousefeatures" }
        waitFor { latestToast() == "401 Unauthorized" }
        // Access is asked for once. The wait below gives a repeat request time to show up, and its
        // timeout is swallowed.
        val once = asked()
        runCatching { waitFor(2000) { asked() > once } }
        assertEquals(once, asked())
        // The same adapter instance shows the list was not replaced after the refusal.
        assertSame(list, scanner.list.adapter)
    }
}
