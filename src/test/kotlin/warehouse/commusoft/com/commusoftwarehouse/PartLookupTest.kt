/*
 * Robolectric tests for MainActivity's part lookup, the part details screen and the add-part form,
 * all running against the StubServer. The lookup helper signs in and switches to the lookup tab.
 * The search helper submits text through the toolbar SearchView and waits until the expected
 * number of rows are bound, or until the empty view shows. The choose helper waits for a
 * MaterialSpinner's list to load and picks an entry past its hint row. Tests change the server's
 * accounts and subcategories before acting. They read the server's partcatalogue afterwards,
 * checking the saved fields against both the form input and what search and details then show.
 */
package warehouse.commusoft.com.commusoftwarehouse

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import fr.ganfra.materialspinner.MaterialSpinner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import warehouse.commusoft.com.commusoftwarehouse.activities.views.fragments.activities.MainActivity
import warehouse.commusoft.com.commusoftwarehouse.views.activities.AddNewPartActivity
import warehouse.commusoft.com.commusoftwarehouse.views.activities.PartDetailsActivity

@RunWith(RobolectricTestRunner::class)
class PartLookupTest {
    @get:Rule
    val server = StubServer()

    /** MainActivity, signed in, switched to its part lookup. */
    private fun lookup(): MainActivity {
        signIn(server)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.view<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.nav_partlookup
        // The search menu item appears only once the lookup screen has inflated its menu, which
        // marks the switch as done.
        waitFor { main.view<Toolbar>(R.id.toolbar).menu.findItem(R.id.app_bar_search) != null }
        return main
    }

    /** Submits the text in the toolbar's search field; gives the result rows once [rows] are shown. */
    private fun MainActivity.search(text: String, rows: Int): List<View> {
        // Results are requested before the list is looked up, so the rows counted afterwards come
        // from this query.
        submit(text)
        val list = view<RecyclerView>(R.id.systemparts_search)
        // findViewHolderForAdapterPosition gives null for positions not yet laid out, so shown()
        // counts only rows that are actually bound.
        val shown = { (0 until rows).mapNotNull { list.findViewHolderForAdapterPosition(it)?.itemView } }
        // For zero rows an empty adapter is also true before any answer arrives, so the empty view
        // must be visible too. For example, search("gasket", 0) waits for R.id.empty.
        waitFor { list.adapter!!.itemCount == rows && shown().size == rows && (rows > 0 || view<View>(R.id.empty).visibility == View.VISIBLE) }
        return shown()
    }

    private fun MainActivity.submit(text: String) =
        (view<Toolbar>(R.id.toolbar).menu.findItem(R.id.app_bar_search).actionView as SearchView).setQuery(text, true)

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun searchListsMatchingPartsWithManufacturerNumbersOrSaysNoneFound() {
        val main = lookup()
        // Upper-case VALVE finds the same three lower-case parts that "valve" finds in a later
        // test, so matching ignores case.
        val rows = main.search("VALVE", 3)
        assertEquals(listOf("Pressure valve", "Radiator valve", "Gas valve"), rows.map { it.text(R.id.header_title) })
        // Each row's subtitle prefixes the manufacturer number, e.g. PV-22 is shown as
        // "Manufacturer number: PV-22".
        assertEquals("Manufacturer number: PV-22", rows[0].text(R.id.subtitle))
        main.search("gasket", 0)
        assertEquals(main.getString(R.string.nopartsfound_search), main.view<TextView>(R.id.emptyViewText).text)
    }

    @Test
    fun withoutPartSetupAccessSearchAndAddPartAreRefused() {
        // Both read and write access to part setup are withdrawn from the first account before
        // signing in.
        server.server.array("accounts")[0].asJsonObject["access"].asJsonArray.map { it.asJsonObject }
            .first { it["featureId"].asInt == PERMISSION_SETUPPART }.apply { addProperty("readaccess", false); addProperty("writeaccess", false) }
        val main = lookup()
        // The refusal shows in the empty view without any search being made.
        waitFor { main.view<TextView>(R.id.emptyViewText).text == main.getString(R.string.permission_setuppart_error) }
        main.submit("valve")
        assertEquals(main.getString(R.string.permission_setuppart_error), latestToast())
        main.view<View>(R.id.addpart).performClick()
        // Add part is refused silently here: no activity is started.
        assertNull(shadowOf(main).nextStartedActivity)
    }

    @Test
    fun tappingAPartShowsItsDetailsAndUpReturnsToTheLookup() {
        val main = lookup()
        // Tapping the only row for "flue" starts PartDetailsActivity, which is then built from
        // that intent.
        main.search("flue", 1)[0].performClick()
        val details = Robolectric.buildActivity(PartDetailsActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        waitFor { details.view<View>(R.id.partdetailslayout).visibility == View.VISIBLE }
        // Numbers are shown with one decimal (an install time of 2 appears as 2.0), and a part
        // without a PO number shows the no-PO string.
        assertEquals(listOf("Flue kit", "FK-60", "2.0", "89.0", "15.0", "20.0", details.getString(R.string.no_po_number_found)),
            listOf(R.id.partnameValue, R.id.mfnValue, R.id.installtimeValue, R.id.priceValue, R.id.markupValue,
                R.id.vatValue, R.id.ponumberValue).map { details.view<TextView>(it).text.toString() })
        // The toolbar's up button finishes the details screen, returning to the lookup underneath.
        shadowOf(details).clickMenuItem(android.R.id.home)
        assertTrue(details.isFinishing)
    }

    /** Waits until the spinner lists [items] (after its hint row), then picks the one at [index]. */
    private fun AddNewPartActivity.choose(id: Int, items: Int, index: Int) {
        val spinner = view<MaterialSpinner>(id)
        // The count includes the hint row, so a list of 2 items gives 3 entries, and real item
        // index 0 is at position 1.
        waitFor { spinner.adapter?.count == items + 1 }
        spinner.setSelection(index + 1)
    }

    @Test
    fun addPartLoadsTheFormsListsAndSavesAPartThatSearchFinds() {
        val main = lookup()
        main.search("valve", 3)
        main.view<View>(R.id.addpart).performClick()
        val form = Robolectric.buildActivity(AddNewPartActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // A category picked while the VAT rates are still on their way: both lists arrive.
        form.choose(R.id.categoryValues, 2, 0)
        form.choose(R.id.vatValues, 2, 1)
        // Filtering keeps just these three request names, so the assertion checks their order and
        // not the other form calls.
        assertEquals(listOf("industries", "categories", "settingstaxrecords"),
            server.received.filter { it in listOf("industries", "categories", "settingstaxrecords") })
        form.choose(R.id.industryValues, 2, 0)
        form.choose(R.id.subcategoryValues, 2, 1)
        // The second type brings up the appliance section, whose lists are loaded before they can
        // be chosen.
        form.choose(R.id.typeValues, 2, 1)
        waitFor { form.view<View>(R.id.applianceLayout).visibility == View.VISIBLE }
        form.choose(R.id.fueltypeValues, 2, 1)
        form.choose(R.id.groupValues, 2, 0)
        form.choose(R.id.appliancetypeValues, 2, 1)
        form.choose(R.id.makeValues, 2, 0)
        form.choose(R.id.modelValues, 2, 0)
        form.view<TextInputEditText>(R.id.partname).setText("Flow switch")
        form.view<TextInputEditText>(R.id.priceValue).setText("12.75")
        form.view<TextInputEditText>(R.id.markupValue).setText("12.5")
        // A lone "." does not parse as a number, so the install time is saved as JSON null
        // (checked below).
        form.view<TextInputEditText>(R.id.installtimeValue).setText(".")
        shadowOf(form).clickMenuItem(R.id.add)
        waitFor { form.isFinishing }
        assertEquals(form.getString(R.string.part_add_success), latestToast())
        val part = server.server.array("partcatalogue").last().asJsonObject
        // The saved part gets the next id, 309. Its VAT is 5.0, from the second rate picked above,
        // its subcategory id is 22, and its industry is stored as an object whose id is 1.
        assertEquals(listOf("309", "2", "12.75", "12.5", "5.0", "22", "1"), listOf(part["id"], part["parttype"], part["price"],
            part["markup"], part["vat"], part["settings_subcategoryid"], part["settings_industryid"].asJsonObject["id"]).map { it.asString })
        assertTrue(part["installtime"].isJsonNull && part["manufacturepartnumber"].isJsonNull)
        // The new part has no manufacturer number, so its row's subtitle is empty and the details
        // screen shows N/A.
        val row = main.search("flow", 1)[0]
        assertEquals(listOf("Flow switch", ""), listOf(R.id.header_title, R.id.subtitle).map { row.text(it) })
        row.performClick()
        val details = Robolectric.buildActivity(PartDetailsActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        waitFor { details.view<View>(R.id.partdetailslayout).visibility == View.VISIBLE }
        assertEquals(listOf("N/A", "12.75"), listOf(R.id.mfnValue, R.id.priceValue).map { details.view<TextView>(it).text.toString() })
    }

    @Test
    fun switchingToACategoryWithoutSubcategoriesSendsNoSubcategory() {
        // Removing this subcategory leaves the second category with none (the spinner then holds
        // only its hint, as waited for below).
        server.server.array("subcategories").remove(2)
        lookup()
        // The form is built directly without an intent; it relies only on the session the lookup
        // set up.
        val form = Robolectric.buildActivity(AddNewPartActivity::class.java).setup().get()
        form.choose(R.id.categoryValues, 2, 0)
        form.choose(R.id.subcategoryValues, 2, 1)
        form.choose(R.id.categoryValues, 2, 1)
        // A count of 1 means only the hint row is left, so the earlier subcategory choice has been
        // cleared.
        waitFor { form.view<MaterialSpinner>(R.id.subcategoryValues).adapter.count == 1 }
        form.view<TextInputEditText>(R.id.partname).setText("Tap washer")
        shadowOf(form).clickMenuItem(R.id.add)
        waitFor { form.isFinishing }
        assertTrue(server.server.array("partcatalogue").last().asJsonObject["settings_subcategoryid"].isJsonNull)
    }

    @Test
    fun savingAnIncompleteFormShowsTheFirstMissingFieldAndSendsNothing() {
        signIn(server)
        val form = Robolectric.buildActivity(AddNewPartActivity::class.java).setup().get()
        val type = form.view<MaterialSpinner>(R.id.typeValues)
        // With every field empty, only the part name error is expected, since it is the first
        // missing field.
        shadowOf(form).clickMenuItem(R.id.add)
        assertEquals(form.getString(R.string.error_field_required), form.view<TextInputLayout>(R.id.partnameValue).error)
        form.view<TextInputEditText>(R.id.partname).setText("Flow switch")
        // Position 0 is the hint row, which counts as no type chosen.
        type.setSelection(0)
        shadowOf(form).clickMenuItem(R.id.add)
        assertEquals(form.getString(R.string.select_type), type.error)
        // Position 2 is the second real type, which brings up the appliance section.
        type.setSelection(2)
        waitFor { form.view<View>(R.id.applianceLayout).visibility == View.VISIBLE }
        // This form has no session, so the appliance lookup fails: its loading dialog closes.
        waitFor { !form.dialog!!.isShowing }
        shadowOf(form).clickMenuItem(R.id.add)
        // The appliance type spinner is the next missing field once the name and type are set.
        assertEquals(form.getString(R.string.error_select_atype), form.view<MaterialSpinner>(R.id.appliancetypeValues).error)
        // No validation failure sends the save request, whose name never appears in the server's
        // log.
        assertFalse(server.received.contains("intlpartsandprices"))
    }
}
