/*
 * Receives the Play Store install referrer broadcast and passes it on, unchanged, to each receiver
 * class named in this receiver's manifest meta-data.
 */
package net.daum.android.webtoon

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.util.Log

class WebtoonInstallReceiver : BroadcastReceiver() {

    private val TAG = "WebtoonInstallReceiver"

    private var DEBUG = false

    override fun onReceive(context: Context, intent: Intent) {
        if ("com.android.vending.INSTALL_REFERRER" == intent.action) {
            forwardToOtherReceivers(context, intent)
        }
    }

    private fun forwardToOtherReceivers(context: Context, intent: Intent) {
        try {
            // Meta-data come from this receiver's own component entry; with none present, nothing
            // is forwarded.
            val receiver = context.packageManager.getReceiverInfo(ComponentName(context, WebtoonInstallReceiver::class.java.name), PackageManager.GET_META_DATA)
            val meta = receiver?.metaData ?: return

            for (key in meta.keySet()) {
                // Each key is handled in its own try, so one failing entry does not stop the rest.
                // The named class is created through its no-argument constructor and called
                // synchronously with the same context and intent.
                try {
                    val className = meta.getString(key)
                    val receiverClass = if (className == null) null else Class.forName(className).newInstance() as BroadcastReceiver

                    receiverClass!!.onReceive(context, intent)
                } catch (e: Exception) {
                    Log.e(TAG, "Forwarding to $key failed", e)
                }
            }
        } catch (e: Exception) {
            // Outer failures are logged only when DEBUG is set.
            if (DEBUG) Log.e(TAG, e.message.toString())
        }

    }
}
