/*
 * Robolectric tests that drive LoginActivity's form against the StubServer rule, covering a good
 * account, a wrong password, an unknown client id, a partial permission list and a blank field.
 * Each test fills the three inputs and taps login through signIn. It then polls with waitFor until
 * the activity either starts its next screen or shows its form again. Finally it checks the toast,
 * the saved token and the request names the server recorded. JUnit makes a new instance for every
 * test, so each test starts from its own LoginActivity.
 */
package warehouse.commusoft.com.commusoftwarehouse

import android.view.View
import android.widget.Button
import androidx.core.widget.ContentLoadingProgressBar
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.JsonArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import warehouse.commusoft.com.commusoftwarehouse.views.activities.LoginActivity
import warehouse.commusoft.com.commusoftwarehouse.views.activities.WareHouseSelectionActivity

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    @get:Rule
    val server = StubServer()

    /**
     * setup() takes the activity through create, start and resume, so its views are laid out
     * before a test touches them.
     */
    private val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()

    /**
     * Each input is set through the TextInputLayout's inner EditText, which is why every layout
     * here must wrap one.
     */
    private fun signIn(clientId: String, username: String, password: String) {
        activity.view<TextInputLayout>(R.id.clientid_input).editText!!.setText(clientId)
        activity.view<TextInputLayout>(R.id.username_input).editText!!.setText(username)
        activity.view<TextInputLayout>(R.id.password_input).editText!!.setText(password)
        activity.view<Button>(R.id.login_button).performClick()
    }

    @Test
    fun validAccountStoresTokenAndOpensWarehouseSelection() {
        signIn("1001", "anna", "parts4u")
        // peekNextStartedActivity leaves the intent in place, so the nextStartedActivity read on
        // the next line still finds it.
        waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(WareHouseSelectionActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(preferences.getString(TOKEN_KEY, "")!!.isNotEmpty())
        // Comparing whole lists checks both the order of the three calls and that nothing else was
        // requested.
        assertEquals(listOf("getToken", "mob_checkmodulestatuses", "useraccessforwarehousefeatures"), server.received)
    }

    @Test
    fun wrongPasswordShowsServerMessageAndFormAgain() {
        signIn("1001", "anna", "wrong")
        // The form becoming visible again marks the end of a refused attempt.
        waitFor { activity.view<View>(R.id.content_View).visibility == View.VISIBLE }
        assertEquals("Incorrect username or password", latestToast())
        assertEquals("", preferences.getString(TOKEN_KEY, ""))
        assertEquals(View.GONE, activity.view<ContentLoadingProgressBar>(R.id.progressview).visibility)
    }

    @Test
    fun unknownClientShowsIncorrectClientId() {
        signIn("4242", "anna", "parts4u")
        waitFor { activity.view<View>(R.id.content_View).visibility == View.VISIBLE }
        assertEquals(activity.getString(R.string.error_incorrect_clientid), latestToast())
    }

    @Test
    fun accessIsJudgedOverTheWholePermissionList() {
        // The account data is edited in place, so the next sign-in request is answered from the
        // shortened list.
        val account = server.server.array("accounts")[0].asJsonObject
        // A deep copy keeps the full permission list so it can be put back for the second attempt.
        val access = account["access"].asJsonArray.deepCopy()
        account.add("access", JsonArray().apply { add(access[0]) })
        signIn("1001", "anna", "parts4u")
        waitFor { activity.view<View>(R.id.content_View).visibility == View.VISIBLE }
        assertEquals(activity.getString(R.string.permission_login_error), latestToast())
        assertNull(shadowOf(activity).nextStartedActivity)
        // The count taken here lets the last assertion prove that the successful attempt showed no
        // new toast.
        val toasts = ShadowToast.shownToastCount()
        // With the whole list back but this entry's readaccess false, login still succeeds.
        access[1].asJsonObject.addProperty("readaccess", false)
        account.add("access", access)
        signIn("1001", "anna", "parts4u")
        waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(WareHouseSelectionActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertEquals(toasts, ShadowToast.shownToastCount())
    }

    @Test
    fun blankFieldShowsRequiredErrorAndSendsNothing() {
        // A username of two spaces counts as blank, so the check trims its input before testing
        // for emptiness.
        signIn("1001", "  ", "parts4u")
        assertEquals(activity.getString(R.string.error_field_required), activity.view<TextInputLayout>(R.id.username_input).error)
        assertEquals(View.VISIBLE, activity.view<View>(R.id.content_View).visibility)
        // The pause gives any stray request time to reach the server before asserting that none
        // did.
        Thread.sleep(300)
        assertTrue(server.received.isEmpty())
    }
}
