/*
 * Robolectric tests for the screens reached after login: warehouse selection, the no-locations
 * case, resuming a saved session, and MainActivity's bottom navigation. The restart helper opens
 * LoginActivity with whatever session the preferences hold. It follows the intent that
 * LoginActivity starts, checks which screen it targets, and builds that screen from the same
 * intent. Tests either prepare the session with signIn or write a server-issued token into the
 * preferences directly. They then assert on spinner contents, saved preferences, toasts, toolbar
 * state and the request names the server recorded.
 */
package warehouse.commusoft.com.commusoftwarehouse

import android.view.View
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.Spinner
import androidx.appcompat.widget.Toolbar
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import warehouse.commusoft.com.commusoftwarehouse.activities.views.fragments.activities.MainActivity
import warehouse.commusoft.com.commusoftwarehouse.views.activities.LoginActivity
import warehouse.commusoft.com.commusoftwarehouse.views.activities.WareHouseSelectionActivity

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @get:Rule
    val server = StubServer()

    /** Signs in again with the saved session, as a restart does, and follows to the screen it opens. */
    private fun <T : android.app.Activity> restart(expected: Class<T>): T {
        // No field is filled in, so any screen this login starts comes from the saved session
        // alone.
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        waitFor { shadowOf(login).peekNextStartedActivity() != null }
        val next = shadowOf(login).nextStartedActivity
        assertEquals(expected.name, next.component!!.className)
        // Building the target from the started intent hands it the same extras a real launch
        // would.
        return Robolectric.buildActivity(expected, next).setup().get()
    }

    @Test
    fun proceedSavesTheChosenLocationAndOpensMain() {
        // With no stock location saved, the restart lands on warehouse selection rather than
        // MainActivity.
        signIn(server, location = -1)
        val activity = restart(WareHouseSelectionActivity::class.java)
        val spinner = activity.view<Spinner>(R.id.warehouse_spinner)
        waitFor { spinner.adapter?.count == 2 }
        val refresh = activity.view<SwipeRefreshLayout>(R.id.swiperefreshlayout)
        // Waiting for the refresh to finish with the count still at 2 checks that a reload
        // replaces the list rather than appending to it.
        refresh.pull()
        waitFor { !refresh.isRefreshing && spinner.adapter?.count == 2 }
        assertEquals("North depot", spinner.adapter.getItem(1))
        spinner.setSelection(1)
        activity.view<Button>(R.id.proceed_btn).performClick()
        // The chosen entry's id and name are both stored: North depot is saved as id 2.
        assertEquals(2, preferences.getInt(STOCKLOCATION_ID_KEY, -1))
        assertEquals("North depot", preferences.getString(STOCKLOCATION_NAME_KEY, ""))
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun clientWithoutLocationsShowsNoLocations() {
        // A session is created on the server for client 1002 and the second account, skipping the
        // login form entirely.
        val token = server.server.newSession("1002", server.server.array("accounts")[1].asJsonObject)
        preferences.edit().putString(TOKEN_KEY, token).putString(CLIENT_ID_KEY, "1002").apply()
        val activity = restart(WareHouseSelectionActivity::class.java)
        // Polling on the toast text waits until the empty location list has been received and
        // handled.
        waitFor { latestToast() == activity.getString(R.string.nolocations) }
        assertEquals(View.GONE, activity.view<Button>(R.id.proceed_btn).visibility)
    }

    @Test
    fun savedSessionGoesStraightToMainWhoseCallsAreAuthenticated() {
        signIn(server)
        val main = restart(MainActivity::class.java)
        val locations = main.view<Spinner>(R.id.stocklocation_spinner)
        waitFor { locations.adapter != null }
        // The token is reused, so no getToken call appears, yet MainActivity's own location
        // request is still answered.
        assertEquals(false, server.received.contains("getToken"))
    }

    @Test
    fun eachNavigationItemShowsItsScreenWithTitleAndMenu() {
        signIn(server)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val navigation = main.view<BottomNavigationView>(R.id.navigation)
        val toolbar = main.view<Toolbar>(R.id.toolbar)
        // Each triple holds a navigation item, the toolbar title it should set and a menu item
        // only that screen inflates.
        for ((item, title, menuItem) in listOf(
            Triple(R.id.nav_partsdueout, R.string.warehouse, R.id.ic_filter),
            Triple(R.id.nav_picklists, R.string.nav_picklists, R.id.add),
            Triple(R.id.nav_partlookup, R.string.search_for_part, R.id.app_bar_search),
            Triple(R.id.nav_partsduein, R.string.warehouse, R.id.ic_camera))) {
            navigation.selectedItemId = item
            // The screen's menu arrives after the switch, so waiting for its item confirms that
            // the new screen is in place.
            waitFor { toolbar.menu.findItem(menuItem) != null }
            assertEquals(main.getString(title), toolbar.title)
        }
        // A screen's layout listener leaves the window with the screen: only the shown one's is left.
        val observer = main.window.decorView.viewTreeObserver
        // Reflection reads ViewTreeObserver's private listener collection and calls its size
        // method, because the class exposes no count of global layout listeners.
        val listeners = ViewTreeObserver::class.java.getDeclaredField("mOnGlobalLayoutListeners").apply { isAccessible = true }.get(observer)
        assertEquals(1, listeners.javaClass.getDeclaredMethod("size").apply { isAccessible = true }.invoke(listeners))
        // The last item selected was parts due in, whose list must be present.
        assertNotNull(main.view<View>(R.id.recycler_view))
    }
}
