package warehouse.commusoft.com.commusoftwarehouse

import android.app.Activity
import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import org.robolectric.RuntimeEnvironment
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.server.WarehouseServer
import java.io.File
import java.net.BindException

/** Runs the web service stand-in on the port the test build's base_url names, fresh for each test. */
class StubServer : ExternalResource() {
    lateinit var server: WarehouseServer

    override fun before() {
        // Another checkout's tests on this machine may hold the port for a while: wait for it.
        val end = System.currentTimeMillis() + 600000
        while (true) {
            try {
                server = WarehouseServer(System.getProperty("stub.port").toInt(), File(System.getProperty("stub.keystore")), "changeit").start()
                return
            } catch (busy: BindException) {
                check(System.currentTimeMillis() < end) { "port ${System.getProperty("stub.port")} stays busy" }
                Thread.sleep(200)
            }
        }
    }

    override fun after() = server.stop()

    val received: List<String> get() = server.received
}

/** Lets the main looper run until the condition holds, as the app's background calls answer. */
fun waitFor(timeoutMillis: Long = 20000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMillis
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        check(System.currentTimeMillis() < end) { "condition not met in time" }
        Thread.sleep(50)
    }
}

val preferences get() = RuntimeEnvironment.getApplication()
    .getSharedPreferences("commusoft_warehouse", Context.MODE_PRIVATE)

/** A signed-in session as LoginActivity stores it: client 1001, user anna, stock location 1. */
fun signIn(server: StubServer, location: Int = 1) {
    val token = server.server.newSession("1001", server.server.array("accounts")[0].asJsonObject)
    preferences.edit().putString(CLIENT_ID_KEY, "1001").putString(USER_ID_KEY, "anna").putString(TOKEN_KEY, token)
        .putInt(STOCKLOCATION_ID_KEY, location).putString(STOCKLOCATION_NAME_KEY, "Main warehouse").apply()
}

/** The text of the latest toast: the stand-ins show their text in the toast's view. */
fun latestToast(): String? = (ShadowToast.getLatestToast()?.view as? TextView)?.text?.toString()

fun <T : View> Activity.view(id: Int): T = findViewById(id)

/** A pull to refresh: Robolectric runs no end of the pull's animation, which hands over to the listener, so call it as that does. */
fun SwipeRefreshLayout.pull() = (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
    .get(this) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
