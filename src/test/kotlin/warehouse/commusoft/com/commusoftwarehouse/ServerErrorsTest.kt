/*
 * Checks under Robolectric that both error handlers report each failed call through the view's
 * error method. A fake IView records the messages, and one test feeds in HTTP failures and a
 * timeout, then compares the recorded list in call order.
 */
package warehouse.commusoft.com.commusoftwarehouse

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.HttpException
import retrofit2.Response
import warehouse.commusoft.com.commusoftwarehouse.interfaces.IView
import java.net.SocketTimeoutException

@RunWith(RobolectricTestRunner::class)
class ServerErrorsTest {
    /**
     * JUnit builds a new instance for each test, so this list starts empty.
     */
    private val shown = mutableListOf<String?>()

    private val view = object : IView {
        override fun showMessage(message: String) {}
        override fun error(message: String?) { shown.add(message) }
        override fun showNoData() {}
    }

    /**
     * Builds the HttpException that Retrofit throws for a failed call, with this status and a
     * JSON-typed body; its message reads "HTTP <code> Response.error()".
     */
    private fun status(code: Int, body: String) = HttpException(Response.error<Any>(code, body.toResponseBody("application/json".toMediaType())))

    @Test
    fun everyFailedCallShowsTheViewAnErrorWhateverItsBody() {
        val application = RuntimeEnvironment.getApplication()
        handleErrorAPIResponseMSG(status(403, "Forbidden"), application, view)
        handleErrorAPIResponseMSG(status(403, "{}"), application, view)
        handleErrorAPIResponseMSG(status(400, """{"message":"Bad request"}"""), application, view)
        handleErrorAPIResponseMSG(status(502, "Bad gateway"), application, view)
        handlePartsCheckInError(status(400, "Bad request"), application, view)
        handlePartsCheckInError(status(500, ""), application, view)
        handlePartsCheckInError(SocketTimeoutException("timeout"), application, view)
        // Raw bodies come back unchanged, the 502 gives the exception's message, the empty 500
        // gives fixed text, and the timeout gives its own message.
        assertEquals(listOf("Forbidden", "{}", """{"message":"Bad request"}""", "HTTP 502 Response.error()", "Bad request",
            "500 internal server error", "timeout"), shown)
    }
}
