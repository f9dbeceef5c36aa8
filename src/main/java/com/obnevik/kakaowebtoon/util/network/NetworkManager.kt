package com.obnevik.kakaowebtoon.util.network

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.Log
import com.obnevik.kakaowebtoon.util.exception.AirPlaneModeNetworkException
import com.obnevik.kakaowebtoon.util.exception.NotFoundNetworkException
import com.obnevik.kakaowebtoon.util.registerReceiverCompat

/**
 * Network state of the device. [init] must be called first (InitHelper does it with the
 * application context); until then the device counts as connected. While the app is in the
 * foreground ([onForeground] .. [onBackground]) listeners hear of changes, on the main thread.
 */
object NetworkManager {
    private const val TAG = "NetworkManager"

    /**
     * Hears only of changes after it was added, never of the state at that time.
     */
    interface NetworkListener {
        fun onNetworkChanged(connected: Boolean)

        /**
         * Wi-Fi was turned to mobile or back; [isWifi] gives the new state.
         */
        fun onNetworkTypeChanged()
    }

    private var appContext: Context? = null
    private val handler by lazy { Handler(Looper.getMainLooper()) }
    private val listeners = ArrayList<NetworkListener>()
    private var lastConnected = true
    private var lastWifi = false

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == ConnectivityManager.CONNECTIVITY_ACTION) {
                handler.post { deliverNetworkState() }
            }
        }
    }

    fun init(context: Context) {
        appContext = context.applicationContext ?: context
        lastConnected = isConnected()
        lastWifi = isWifi()
    }

    fun addNetworkListener(listener: NetworkListener) {
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    fun removeNetworkListener(listener: NetworkListener) {
        listeners.remove(listener)
    }

    /**
     * Starts listening to connectivity broadcasts and tells listeners of changes made meanwhile.
     */
    fun onForeground() {
        val context = appContext ?: return
        try {
            context.registerReceiverCompat(receiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
        } catch (e: Exception) {
            Log.e(TAG, "onForeground", e)
        }
        deliverNetworkState()
    }

    fun onBackground() {
        val context = appContext ?: return
        try {
            context.unregisterReceiver(receiver)
        } catch (e: Exception) {
            // not registered
            Log.e(TAG, "onBackground", e)
        }
    }

    fun isConnected(): Boolean = appContext?.let { isConnected(it) } ?: true

    fun isWifi(): Boolean = appContext?.let { capabilities(it)?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) } ?: false

    /**
     * Null when connected; otherwise AirPlaneModeNetworkException with airplane mode on, else
     * NotFoundNetworkException.
     */
    fun checkConnect(context: Context): Exception? = when {
        isConnected(context) -> null
        isAirplaneModeOn(context) -> AirPlaneModeNetworkException()
        else -> NotFoundNetworkException()
    }

    /**
     * True when there is no network, the state in which the app offers its offline mode.
     */
    fun isOfflineModeNetwork(context: Context): Boolean = checkConnect(context) != null

    fun isAirplaneModeOn(context: Context): Boolean =
        Settings.Global.getInt(context.contentResolver, Settings.Global.AIRPLANE_MODE_ON, 0) != 0

    private fun capabilities(context: Context): NetworkCapabilities? {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return null
        return manager.getNetworkCapabilities(manager.activeNetwork ?: return null)
    }

    @Suppress("DEPRECATION")
    private fun isConnected(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        return manager.activeNetworkInfo?.isConnected == true
    }

    /**
     * Tells listeners (a copy of the list, so they may add or remove listeners meanwhile) what
     * changed since the last delivery.
     */
    private fun deliverNetworkState() {
        val connected = isConnected()
        val wifi = isWifi()
        if (connected != lastConnected) {
            lastConnected = connected
            handler.post { ArrayList(listeners).forEach { it.onNetworkChanged(connected) } }
        }
        if (wifi != lastWifi) {
            lastWifi = wifi
            handler.post { ArrayList(listeners).forEach { it.onNetworkTypeChanged() } }
        }
    }
}
