/*
 * Shared top-level helpers used across the app: key names, permission numbers and date patterns,
 * plus toast, progress dialog, keyboard and dp/px helpers. Failed API calls are turned into text
 * passed to an IView's error(). handlePartsCheckInError handles status 400 itself and sends every
 * other failure to handleErrorAPIResponseMSG. Date strings move between the yyyy-MM-dd form, a
 * day-name form and the words Today, Tomorrow and Yesterday. convertdatetoDay produces the forms
 * that convertDaytoDate accepts back. BASE_URL is mutable global state that starts empty until
 * some caller assigns it.
 */
package warehouse.commusoft.com.commusoftwarehouse

import android.app.Activity
import android.app.Application
import android.app.ProgressDialog
import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.text.Editable
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.muddzdev.styleabletoastlibrary.StyleableToast
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import okhttp3.CipherSuite
import okhttp3.ConnectionSpec
import okhttp3.TlsVersion
import retrofit2.HttpException
import warehouse.commusoft.com.commusoftwarehouse.activities.api.api_responses.ResponseError
import warehouse.commusoft.com.commusoftwarehouse.api.api_requests.PartsDueInRequest.Filter
import warehouse.commusoft.com.commusoftwarehouse.api.api_responses.PartsCheckInError
import warehouse.commusoft.com.commusoftwarehouse.interfaces.IView

val TOKEN_KEY = "token"

val CLIENT_ID_KEY = "clientid"

val PERMISSION_SETUPPART = 261

val PERMISSION_MARKASARRIVED = 373

val applicationTag = "Warehouse"

val APPLICATION_ID_ANDROID = "YOUR_APPLICATION_ID_ANDROID"

val APPLICATION_TABLET_ID_ANDROID = "YOUR_APPLICATION_TABLET_ID_ANDROID"

val STOCKLOCATION_ID_KEY = "stocklocation"

val STOCKLOCATION_NAME_KEY = "stocklocationname"

val USER_ID_KEY = "userid"

val QA_VERSION = "1.5"

/**
 * Weekday abbreviation, two-digit day, month abbreviation and four-digit year. Names follow the
 * device's default locale, because every formatter here is built without a locale.
 */
val DATE_DAY = "EEE dd MMM yyyy"

val DATEONLY = "yyyy-MM-dd"

val PERMISSION_PICKLIST = 487

/**
 * Shared mutable state: it stays empty until assigned, so readers must run after that assignment.
 */
var BASE_URL: String = ""




/**
 * A null context, or a null resources object, yields false instead of throwing.
 */
fun isTabletDevice(activityContext: Context?): Boolean {
    return activityContext?.resources?.getBoolean(R.bool.isTablet) ?: false
}

/**
 * The context parameter defaults to the receiver, so calling it on a Context needs only the
 * message. The toast has white text on red with an error icon.
 */
fun Context.errorToast(msg: String,context:Context = this, duration: Int = Toast.LENGTH_SHORT) {
    StyleableToast.Builder(context).text(msg).textColor(Color.WHITE).backgroundColor(Color.RED).iconStart(R.drawable.ic_error_outline_white_24dp).length(duration).show()
}
/**
 * Plain-function form for callers that cannot use extension syntax. It always uses the short
 * duration.
 */
fun errorToast(context: Context, msg: String) = context.errorToast(msg)

/**
 * Same builder as errorToast but with no icon, and the background comes from the colorPrimary
 * resource.
 */
fun Activity.neutralToast(msg: String, duration: Int = Toast.LENGTH_SHORT) {
    StyleableToast.Builder(this).text(msg).textColor(Color.WHITE).backgroundColor(ContextCompat.getColor(this,R.color.colorPrimary)).length(duration).show()
}
fun neutralToast(activity: Activity, msg: String) = activity.neutralToast(msg)


/**
 * Returns an unrounded float, unlike dpToPx, which truncates. For example, density 2.0 and 16dp
 * give 32.0.
 */
fun pxFromDp(context: Context, dp: Float): Float {
    return dp * context.resources.displayMetrics.density
}

/**
 * The host-resolution check runs first and is case-insensitive, so a lookup failure shows the
 * internet-connection string whatever exception type carries it.
 */
fun handleErrorAPIResponseMSG(exception: Throwable,
                              application: Application,iView: IView?) {
    if (exception.message?.contains("unable to resolve host", true) == true) {
        iView?.error(application.getString(R.string.error_internet_connection))
        return
    }
    // HTTP codes 400, 401, 403, 404 and 500 have their own message. Any other status, such as 502,
    // shows the exception's message.
    when (exception) {
        is HttpException -> {
            when (exception.code()) {
                500 -> {
                    iView?.error("500 internal server error")
                    return
                }
                400 -> {
                    // OkHttp's string() consumes the error body, so it is read once into this
                    // variable and reused by the catch below.
                    val errorString: String? = exception.response()?.errorBody()?.string()
                    try {
                        val apiError = Gson().fromJson(errorString,ResponseError::class.java).error
                        // Both code and message must be present even when only the message is
                        // used. For example, a body with error_msg but no error_code throws here
                        // and falls to the catch, which shows the raw body.
                        val error_code = apiError?.error_code!!
                        val error_msg = apiError.error_msg!!
                        when {
                            error_msg.isNotEmpty() -> iView?.error(error_msg)
                            else -> {
                                // No message from the server, so map the error code to one
                                when (error_code) {
                                    0 -> iView?.error("exception message")
                                    1 -> iView?.error("Session expired. Please login again.")
                                    2 -> iView?.error(application.getString(R.string.error_incorrect_clientid))
                                    3 -> iView?.error("Invalid date range")
                                    4 -> iView?.error("Unknown engineer id")
                                    5 -> iView?.error("Invalid description")
                                    6 -> iView?.error("Unknown pickuplist id")
                                    7 -> iView?.error("Unknown status")
                                    8 -> iView?.error("Some parts were not added")
                                    9 -> iView?.error("pickup list uuid is incorrect")
                                    10 -> iView?.error("pickuplist is closed")
                                    11 -> iView?.error("Please Enter valid purchase order id or purchase order details id")
                                    12 -> iView?.error(application.getString(R.string.error_invalid_po_detailid))
                                    13 -> iView?.error("Please Enter valid purchase order id or purchase order details id")
                                    14 -> iView?.error("Invalid part id")
                                    15 -> iView?.error("Invalid location id")
                                    16 -> iView?.error("Checked in quantity should match quantity delivered")
                                    17 -> iView?.error("Unknown Stock Location id")
                                    18 -> iView?.error("Invalid description Text")
                                    19 -> iView?.error("Picklist does not belong to this user")

                                    // Codes 20 to 24, and any code below 0 or above 27, match no
                                    // branch, so the view gets no error() call at all.
                                    25 -> iView?.error("Please give valid barcode")
                                    26 -> iView?.error("Engineer has no default stock location")
                                    27 -> iView?.error("Can not remove the part partially from pick list")
                                }
                            }
                        }
                    } catch (jsonError: RuntimeException) {
                        // Not valid JSON, or no error object, code or message in it.
                        iView?.error(errorString)
                        return
                    }
                }
                401 -> {
                    iView?.error("401 Unauthorized")
                    return
                }
                403-> {
                    val errorString: String? = exception.response()?.errorBody()?.string()
                    try {
                        // Unlike 400, only the message is read and no error code is required.
                        val error_msg = Gson().fromJson(errorString,ResponseError::class.java).error?.error_msg
                        // JSON without an error message shows the raw text too.
                        iView?.error(error_msg ?: errorString)
                        return
                    } catch (jsonError: JsonSyntaxException) {
                        iView?.error(errorString)
                        return
                    }
                }
                404 -> {
                    iView?.error("404 error. Resource not found")
                    return
                }
                else -> iView?.error(exception.message)
            }
        }
        else -> {
            iView?.error(exception.message)
            return
        }
    }
}

/**
 * Same host-resolution check as handleErrorAPIResponseMSG, repeated here so that it still wins
 * before the 400 list parsing.
 */
fun handlePartsCheckInError(exception: Throwable,
                              application: Application,iView: IView?) {
    if (exception.message?.contains("unable to resolve host", true) == true) {
        iView?.error(application.getString(R.string.error_internet_connection))
        return
    }
    when (exception) {
        is HttpException -> {
            when (exception.code()) {
                // Status 400 carries an error list. Every entry in it is sent to the view in order,
                // one error() call each. Other failures go through handleErrorAPIResponseMSG.
                400 -> {
                    val errorString: String? = exception.response()?.errorBody()?.string()
                    try {
                        // A null error list skips the loop, and so does an empty one; in both
                        // cases the view receives nothing.
                        val errors = Gson().fromJson(errorString, PartsCheckInError::class.java).error
                        errors?.let {
                        for (s in 0 until errors.size){
                            // The when has only an else, so every entry shows its error_msg. A
                            // null or non-numeric error_code throws, and the catch below ends the
                            // loop and shows the raw body instead of the later entries.
                            when (errors[s].error_code!!) {
                                else -> {
                                    iView?.error(errors[s].error_msg)
                                }
                            }
                        }
                        }
                    } catch (jsonError: Exception) {
                        // Parse failures are printed, and the view gets the raw body.
                        jsonError.printStackTrace()
                        iView?.error(errorString)
                    }
                }
                else -> handleErrorAPIResponseMSG(exception, application, iView)
            }
        }
        else -> handleErrorAPIResponseMSG(exception, application, iView)
    }
}

/**
 * toMap keeps the sorted order, and the sort is stable, so equal values keep their original order.
 * Null values compare lowest: {a=3, b=null, c=1} becomes b, c, a.
 */
fun sortbyMutablemapValues(mutablemaps: MutableMap<String?, Int?>): Map<String?, Int?> =
        mutablemaps.toList().sortedBy { (_, value) -> value }.toMap()


/**
 * Values are compared as case-sensitive strings, so "Zeta" sorts before "alpha". The nullable
 * return type is never null here.
 */
fun sortbyMutablemapStringValues(mutablemaps: MutableMap<Int, String>): Map<Int, String>? =
        mutablemaps.toList().sortedBy { (_, value) -> value }.toMap()

/**
 * Scans the entries linearly in the map's iteration order. With duplicate values the first
 * matching key wins, and no match returns null.
 */
fun <T, E> getKeyByValue(map: Map<T, E>, value: E): T? {
    for (entry in map.entries) {
        if (value == entry.value) {
            return entry.key
        }
    }
    return null
}

/**
 * msg becomes the title, while the body text is fixed. The dialog cannot be cancelled and is
 * already shown, so the caller must dismiss the returned dialog.
 */
fun setDialog(context:Context ,msg: String): ProgressDialog {
    val dialog = ProgressDialog(context)
    dialog.setMessage("Please wait")
    dialog.setTitle(msg)
    dialog.setCancelable(false)
    dialog.isIndeterminate = true
    dialog.show()
    return dialog
}
/**
 * Truncates toward zero. For example, density 1.5 and 11dp give 16.5, which becomes 16.
 */
fun dpToPx(dp: Float, resources: Resources): Int {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.displayMetrics).toInt();
}


/**
 * A new spec is built on every read. It allows TLS 1.2 only, with just the listed cipher suites.
 */
val connectionSpecs: ConnectionSpec get() {
    return ConnectionSpec.Builder (ConnectionSpec.MODERN_TLS)
            .tlsVersions (TlsVersion.TLS_1_2)
            .cipherSuites (CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256,
                    CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256,
                    CipherSuite.TLS_DHE_RSA_WITH_AES_128_GCM_SHA256,
                    CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_256_CBC_SHA,
                    CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_CBC_SHA,
                    CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA,
                    CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA,
                    CipherSuite.TLS_DHE_RSA_WITH_AES_128_CBC_SHA,
                    CipherSuite.TLS_DHE_DSS_WITH_AES_128_CBC_SHA,
                    CipherSuite.TLS_DHE_RSA_WITH_AES_256_CBC_SHA)
            .build ()

}
/**
 * Parses yyyy-MM-dd to epoch milliseconds at midnight in the default time zone. Text that fails to
 * parse is printed and returns 0, so callers cannot tell it apart from the epoch itself.
 */
fun convertstrintoDate(titledate:String):Long{
    val simpleDateFormat = SimpleDateFormat(DATEONLY)
    try {
        return simpleDateFormat.parse(titledate).time

    } catch (e: ParseException) {
        e.printStackTrace()
        return 0
    }
}
/**
 * A ParseException from the first parse is not caught and reaches the caller.
 */
fun convertdatetoDay(header_date:String):String{
    val simpleDateFormat = SimpleDateFormat(DATEONLY)
    val date = simpleDateFormat.parse(header_date)
    val dateFormat = SimpleDateFormat(DATE_DAY)
    val today = Calendar.getInstance()
    val tomorrows = Calendar.getInstance().apply { add(Calendar.DATE, 1) }
    val yesterday = Calendar.getInstance().apply { add(Calendar.DATE, -1) }
    // The comparison is on yyyy-MM-dd strings, so the current time of day never affects which word
    // is chosen.
    val formattedDate = simpleDateFormat.format(date)
    return when (formattedDate) {
        simpleDateFormat.format(today.time) -> "Today"
        simpleDateFormat.format(tomorrows.time) -> "Tomorrow"
        simpleDateFormat.format(yesterday.time) -> "Yesterday"
        else -> dateFormat.format(date)
    }

}
@Throws(ParseException::class)
fun convertDaytoDate(header_date:String):String{
    var headerDate: String = header_date
    val dateFormat = SimpleDateFormat(DATE_DAY)
    val dateFormats = SimpleDateFormat(DATEONLY)
    val c = Calendar.getInstance()
    // Relative day names are turned back into a day-format date before parsing
    when(headerDate){
        "Today" ->{
            headerDate = dateFormat.format(c.time)
        }
        "Tomorrow" ->{
            c.add(Calendar.DATE, 1)
            headerDate = dateFormat.format(c.time)
        }
        "Yesterday" ->{
            c.add(Calendar.DATE, -1)
            headerDate = dateFormat.format(c.time)
        }

    }
    val datefirst = dateFormat.parse(headerDate)
    return dateFormats.format(datefirst)

}
/**
 * Bounds are inclusive, compared with Date's compareTo, so a date equal to min or max returns
 * true.
 */
fun isDateInBetweenIncludingEndPoints(min:Date,max:Date,date:Date): Boolean {
    return ( date >= min && date <= max )
}
/**
 * Each call creates a new Editable from the platform's shared factory.
 */
fun String.toEditable(): Editable = Editable.Factory.getInstance().newEditable(this)
@JvmName("toEditableOf") fun toEditable(text: String) = text.toEditable()


/**
 * Both offsets are added to today, so a window that looks back needs a negative days_in_past. For
 * example, -7 and 14 give a range from seven days ago to fourteen days ahead. Nothing checks that
 * the start comes before the end.
 */
fun partsDueInFilter(days_in_past:Int ,days_in_future:Int):Filter{
    val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")

    val startDay = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, days_in_past) }
    val endDay = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, days_in_future) }

    val startDate = simpleDateFormat.format(startDay.time)
    val endDate = simpleDateFormat.format(endDay.time)

    val filter = Filter()
    val date = Filter.Date()
    date.endDate = endDate
    date.startDate = startDate
    filter.date = date
    filter.deliverymethod = "1"
    return filter
}

/**
 * Hides the soft keyboard for the window the view is attached to. A null view passes a null token.
 */
fun Context.hideKeyboard(view: View?) {
    val inputMethodManager = getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
    inputMethodManager.hideSoftInputFromWindow(view?.windowToken, 0)
}
@JvmName("hideKeyboardOf") fun hideKeyboard(context: Context, view: View?) = context.hideKeyboard(view)
