// A stand-in for Anko (org.jetbrains.anko:anko-commons), which the registries here do not serve.
// It holds the few helpers the app calls: intentFor builds an Intent for an activity class with
// extras, newTask/clearTask add their flags, doAsync runs a block on a background thread and
// uiThread posts back to the main looper, and alert builds an androidx.appcompat AlertDialog
// with yes/no buttons (labelled OK and Cancel).
package org.jetbrains.anko

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.util.Log
import androidx.appcompat.app.AlertDialog
import java.io.Serializable
import java.lang.ref.WeakReference
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

// ---- Intents ----

inline fun <reified T : Any> Context.intentFor(vararg params: Pair<String, Any?>): Intent {
    val intent = Intent(this, T::class.java)
    params.forEach { (key, value) -> putExtraOfAnyType(intent, key, value) }
    return intent
}

@PublishedApi
internal fun putExtraOfAnyType(intent: Intent, key: String, value: Any?) {
    when (value) {
        null -> intent.putExtra(key, null as Serializable?)
        is Int -> intent.putExtra(key, value)
        is Long -> intent.putExtra(key, value)
        is Double -> intent.putExtra(key, value)
        is Float -> intent.putExtra(key, value)
        is Boolean -> intent.putExtra(key, value)
        is String -> intent.putExtra(key, value)
        is CharSequence -> intent.putExtra(key, value)
        is Bundle -> intent.putExtra(key, value)
        is Parcelable -> intent.putExtra(key, value)
        is Serializable -> intent.putExtra(key, value)
        else -> throw IllegalArgumentException("Intent extra $key has unsupported type ${value.javaClass.name}")
    }
}

fun Intent.newTask(): Intent = apply { addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) }

fun Intent.clearTask(): Intent = apply { addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK) }

// ---- Background work ----

// Daemon threads, so pending work never keeps a process (or a test JVM) alive.
private val backgroundExecutor: ExecutorService by lazy {
    Executors.newCachedThreadPool { runnable -> Thread(runnable, "doAsync").apply { isDaemon = true } }
}
private val mainHandler: Handler by lazy { Handler(Looper.getMainLooper()) }

/** What a doAsync block runs in: it keeps the caller weakly, so uiThread skips a collected one. */
class AnkoAsyncContext<T>(val weakRef: WeakReference<T>)

/**
 * Runs [task] on a background thread. An exception thrown by the task is logged, not rethrown.
 */
fun <T> T.doAsync(task: AnkoAsyncContext<T>.() -> Unit): Future<Unit> {
    val context = AnkoAsyncContext(WeakReference(this))
    return backgroundExecutor.submit<Unit> {
        try {
            context.task()
        } catch (e: Throwable) {
            Log.e("doAsync", "Background task failed", e)
        }
    }
}

/**
 * Runs [f] on the main looper with the doAsync receiver, if that receiver is still alive.
 * Returns false when the receiver is gone.
 */
fun <T> AnkoAsyncContext<T>.uiThread(f: (T) -> Unit): Boolean {
    val receiver = weakRef.get() ?: return false
    mainHandler.post { f(receiver) }
    return true
}

// ---- Alerts ----

/** Collects the message and buttons of an androidx.appcompat AlertDialog. */
class AlertBuilder(val ctx: Context) {
    private val builder = AlertDialog.Builder(ctx)

    internal fun positiveButton(text: CharSequence, onClicked: (dialog: DialogInterface) -> Unit) {
        builder.setPositiveButton(text) { dialog, _ -> onClicked(dialog) }
    }

    internal fun negativeButton(text: CharSequence, onClicked: (dialog: DialogInterface) -> Unit) {
        builder.setNegativeButton(text) { dialog, _ -> onClicked(dialog) }
    }

    internal fun message(message: CharSequence) {
        builder.setMessage(message)
    }

    fun show(): AlertDialog = builder.show()
}

/** An alert with [message]; [init] adds its buttons. Call show() on the result. */
fun Context.alert(message: CharSequence, init: (AlertBuilder.() -> Unit)? = null): AlertBuilder {
    val alertBuilder = AlertBuilder(this)
    alertBuilder.message(message)
    if (init != null) alertBuilder.init()
    return alertBuilder
}

fun AlertBuilder.yesButton(handler: (dialog: DialogInterface) -> Unit) =
    positiveButton(ctx.getString(android.R.string.ok), handler)

fun AlertBuilder.noButton(handler: (dialog: DialogInterface) -> Unit) =
    negativeButton(ctx.getString(android.R.string.cancel), handler)
