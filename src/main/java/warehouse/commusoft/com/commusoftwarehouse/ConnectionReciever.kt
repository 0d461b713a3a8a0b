/*
 * Tracks whether the device has a connected active network by listening for connectivity
 * broadcasts and rechecking the connectivity service on each one; callers read available, which
 * stays true until enable first runs.
 */
package warehouse.commusoft.com.commusoftwarehouse

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager

/**
 * Keeps [available] in step with the device's network connection between enable and disable.
 */
class ConnectionReciever(private val context: Context) : BroadcastReceiver() {
    var available: Boolean = true

    fun enable(context: Context) {
        context.registerReceiver(this, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
        update(context)
    }

    /**
     * Call only after enable, because unregistering a receiver that is not registered throws.
     */
    fun disable() {
        context.unregisterReceiver(this)
    }

    override fun onReceive(context: Context, intent: Intent?) {
        update(context)
    }

    private fun update(context: Context) {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network the left side is null, so the comparison yields false rather than
        // failing.
        available = connectivityManager.activeNetworkInfo?.isConnected == true
    }
}
