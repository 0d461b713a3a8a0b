/*
 * Tests the pick list screen of MainActivity under Robolectric, on a screen tall enough that every
 * row has a laid-out view holder, which rows and row need. openPickLists signs in, opens the tab,
 * waits for the seven user rows and taps one. The list then shows that user's pick lists, each
 * followed by its parts. The tests cover counts, deleting lists and parts, refused deletes,
 * creating a list and decoding a list's QR code, checking both the rows and the server's pick
 * lists.
 */
package warehouse.commusoft.com.commusoftwarehouse

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.textfield.TextInputLayout
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import eu.davidea.flexibleadapter.FlexibleAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.pickList
import stubs.server.pickLists
import warehouse.commusoft.com.commusoftwarehouse.activities.views.fragments.activities.MainActivity
import warehouse.commusoft.com.commusoftwarehouse.views.activities.CreatePickListActivity
import warehouse.commusoft.com.commusoftwarehouse.views.activities.QRCodeActivity

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1200dp")
class PickListTest {
    @get:Rule
    val server = StubServer()

    private lateinit var main: MainActivity
    private val list get() = main.view<RecyclerView>(R.id.recycler_view)

    /** The texts of the rows shown: each row's title and subtitle. */
    private fun rows(): List<String> = (list.adapter as FlexibleAdapter<*>).currentItems.indices.map { i ->
        val row = list.findViewHolderForAdapterPosition(i)!!.itemView
        "${row.findViewById<TextView>(R.id.header_title).text}: ${row.findViewById<TextView>(R.id.subtitle).text}"
    }

    /**
     * Item view of the first row whose title matches; any position without a holder makes the !!
     * throw.
     */
    private fun row(title: String): View = (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
        .first { it.findViewById<TextView>(R.id.header_title).text == title }

    private fun openPickLists(user: String) {
        signIn(server)
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.view<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.nav_picklists
        // Seven user rows, the last one laid out, before any is tapped.
        waitFor { list.adapter?.itemCount == 7 && list.findViewHolderForAdapterPosition(6) != null }
        row(user).performClick()
        // The activity title becomes the user's name once that user's lists have loaded.
        waitFor { main.title == user && list.findViewHolderForAdapterPosition(0) != null }
    }

    private fun pickListNames() = server.server.pickLists().map { it["pickupListDescriptionText"].asString }

    @Test
    fun usersWithTheirPickListCountsOpenToPickListsAndParts() {
        openPickLists("Tom Baker")
        assertEquals(listOf("Monday boiler jobs: Open, 2 part(s)", "Boiler pump: Quantity 2", "Pressure valve: Quantity 1",
            "Spare fittings: Open, 0 part(s)"), rows())
        // Back returns to the user list, where each row gives a user's pick list count.
        main.onBackPressed()
        waitFor { list.findViewHolderForAdapterPosition(0) != null && rows()[0] == "Tom Baker: 2" }
        assertEquals("Priya Shah: 1", rows()[1])
    }

    @Test
    fun deletingAPickListOrAPartRemovesItOnTheServerAndTheScreen() {
        openPickLists("Tom Baker")
        // Deleting Pressure valve lowers Monday boiler jobs from 2 parts to 1, on screen and on
        // the server.
        row("Pressure valve").findViewById<View>(R.id.delete).performClick()
        waitFor { latestToast() == main.getString(R.string.picklist_part_delete_success) }
        assertEquals(listOf("Monday boiler jobs: Open, 1 part(s)", "Boiler pump: Quantity 2", "Spare fittings: Open, 0 part(s)"), rows())
        assertEquals(1, server.server.pickList("6f1c2a40-0001-4c1e-9a51-0a1b2c3d4e01")!!.getAsJsonArray("parts").size())
        // Deleting the list also removes its remaining part row.
        row("Monday boiler jobs").findViewById<View>(R.id.delete).performClick()
        waitFor { latestToast() == main.getString(R.string.picklist_delete_success) }
        assertEquals(listOf("Spare fittings: Open, 0 part(s)"), rows())
        assertFalse(pickListNames().contains("Monday boiler jobs"))
    }

    @Test
    fun aDeleteTheServerRefusesShowsItsMessageAndKeepsTheRow() {
        openPickLists("Owen Hughes")
        // Last week's install is closed, so the server refuses and its message is shown; the list
        // and its part stay, 2 rows.
        row("Last week's install").findViewById<View>(R.id.delete).performClick()
        waitFor { latestToast() == "Pick list Last week's install is closed" && list.adapter!!.itemCount == 2 }
        assertEquals(listOf("Last week's install: Closed, 1 part(s)", "Flue kit: Quantity 1"), rows())
        // Deleting a part of the closed list is refused with the same message.
        row("Flue kit").findViewById<View>(R.id.delete).performClick()
        waitFor { latestToast() == "Pick list Last week's install is closed" && list.adapter!!.itemCount == 2 }
        assertTrue(pickListNames().contains("Last week's install"))
    }

    @Test
    fun creatingAPickListForTheUserAddsItOnTheServerAndTheScreen() {
        openPickLists("Priya Shah")
        shadowOf(main).clickMenuItem(R.id.add)
        val request = shadowOf(main).nextStartedActivity
        val create = Robolectric.buildActivity(CreatePickListActivity::class.java, request).setup().get()
        waitFor { create.view<View>(R.id.partpriceLayout).visibility == View.VISIBLE }
        val description = create.view<TextInputLayout>(R.id.description)
        // Whitespace only counts as empty and is refused with error_field_required.
        description.editText!!.setText("   ")
        shadowOf(create).clickMenuItem(R.id.add)
        assertEquals(create.getString(R.string.error_field_required), description.error)
        description.editText!!.setText("Boiler service")
        shadowOf(create).clickMenuItem(R.id.add)
        // Finishing means the create call returned; the new list is the server's last, made for
        // engineer 22.
        waitFor { create.isFinishing }
        assertEquals(22, server.server.pickLists().last()["engineerID"].asInt)
        // Hands the create activity's result to the list screen, which then shows the new list as
        // its third row.
        shadowOf(main).receiveResult(request, 1, shadowOf(create).resultIntent)
        waitFor { list.adapter!!.itemCount == 3 && list.findViewHolderForAdapterPosition(2) != null }
        assertEquals("Boiler service: Open, 0 part(s)", rows()[2])
    }

    @Test
    fun theQrCodeOfAPickListDecodesToIt() {
        openPickLists("Priya Shah")
        row("Radiator refit").findViewById<View>(R.id.qrcode).performClick()
        // The QR activity is built from the intent the qrcode button started.
        val qr = Robolectric.buildActivity(QRCodeActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val bitmap: Bitmap = (qr.view<ImageView>(R.id.QRimageview).drawable as BitmapDrawable).bitmap
        val pixels = IntArray(bitmap.width * bitmap.height).also { bitmap.getPixels(it, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height) }
        // Reads the image's pixels and decodes them with ZXing; the text must equal the string
        // expected for Radiator refit.
        val text = MultiFormatReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels)))).text
        assertEquals("6f1c2a40-0003-4c1e-9a51-0a1b2c3d4e03", text)
    }
}
