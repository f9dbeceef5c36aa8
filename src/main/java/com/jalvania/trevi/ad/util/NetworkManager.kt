/*
 * Answers network questions from the system ConnectivityManager: airplane mode, whether any
 * network offers internet, whether the active network is Wi-Fi, and a label for API parameters.
 * Context extensions fetch the manager and delegate to ConnectivityManager extensions. When the
 * connectivity service is unavailable, they log and return false. NetworkManager turns these
 * checks into a State and keeps it current through a default-network callback. Its companion
 * tracks started instances, so foreground and background changes can register or drop their
 * callbacks.
 */
package com.jalvania.trevi.ad.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Build
import android.provider.Settings
import com.jalvania.trevi.ad.exception.TreviAdException

private const val TAG = "NetworkManager"

private fun Context.getConnectivityManager(): ConnectivityManager? {
    return getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
}

internal val Context.isAirplaneModeOn: Boolean
    get() {
        // A missing airplane-mode setting reads as 0, meaning off.
        return Settings.Global.getInt(contentResolver, Settings.Global.AIRPLANE_MODE_ON, 0) != 0
    }

internal val Context.isWifiConnected: Boolean
    get() {
        return getConnectivityManager()?.let { connectivityManager ->
            connectivityManager.isWifiConnected
        } ?: run {
            TreviLog.e(TAG, "isWifiConnect is null")
            false
        }
    }

internal val ConnectivityManager.isWifiConnected: Boolean
    get() {
        // Only the active network counts: with no active network, or no capabilities for it, the
        // result is false even if another Wi-Fi network is up.
        return getNetworkCapabilities(activeNetwork)
            ?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
            ?: false
    }

/**
 * Null capabilities count as having no internet capability.
 */
private fun checkNetworkCapabilities(networkCapabilities: NetworkCapabilities?) =
    networkCapabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) ?: false

val Context.isNetworkConnected: Boolean
    get() = getConnectivityManager()?.let { connectivityManager ->
        connectivityManager.isNetworkConnected
    } ?: run {
        TreviLog.e(TAG, "isNetworkConnected() invalid connectivity manager")
        false
    }

val ConnectivityManager.isNetworkConnected: Boolean
    get() {
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            // Below Android Q, also require the legacy NetworkInfo to report a connection
            this.allNetworks.find { network ->
                getNetworkInfo(network)?.isConnectedOrConnecting == true &&
                        checkNetworkCapabilities(getNetworkCapabilities(network))
            } != null
        } else {
            // From Q on, the active network is tried first, then every other network, so any
            // network advertising internet makes this true.
            checkNetworkCapabilities(getNetworkCapabilities(activeNetwork)) || this.allNetworks.find { network ->
                checkNetworkCapabilities(getNetworkCapabilities(network))
            } != null
        }
    }

/**
 * True if the network has the internet, Wi-Fi peer-to-peer or DUN capability, or uses cellular or
 * Wi-Fi transport.
 */
internal fun NetworkCapabilities.checkCapability(): Boolean {
    return hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            || hasCapability(NetworkCapabilities.NET_CAPABILITY_WIFI_P2P)
            || hasCapability(NetworkCapabilities.NET_CAPABILITY_DUN)
            || hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
            || hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
}

private fun Context.getNetworkCapabilitiesString(): String {
    return getConnectivityManager()?.let { connectivityManager ->
        connectivityManager.getNetworkCapabilitiesString()
    } ?: ""
}

/**
 * Builds a text dump listing each network's NetworkInfo and capabilities on their own lines, then
 * the active network's capabilities and both connection flags.
 */
private fun ConnectivityManager.getNetworkCapabilitiesString(): String {
    return StringBuilder().apply {
        allNetworks.forEach { network ->
            append(getNetworkInfo(network))
            appendLine()
            append(getNetworkCapabilities(network))
            appendLine()
        }
        append("activeNetwork=${getNetworkCapabilities(activeNetwork)}").appendLine()
        append("isWifi=$isWifiConnected").appendLine()
        append("isNetworkConnected=$isNetworkConnected").appendLine()
    }.toString()
}

internal val Context.networkStateForApiParameter: String
    get() {
        // Connectivity is tested before Wi-Fi, so a disconnected device gives an empty string. For
        // example, an internet-capable cellular network while Wi-Fi is not the active network
        // gives "wwan".
        return when (
            if (isNetworkConnected) {
                if (isWifiConnected) NetworkManager.State.CONNECTED_WIFI else NetworkManager.State.CONNECTED
            } else {
                NetworkManager.State.DISCONNECTED
            }
        ) {
            NetworkManager.State.CONNECTED_WIFI -> "wifi"
            NetworkManager.State.CONNECTED -> "wwan"
            else -> ""
        }
    }

/**
 * Follows the network while a video banner is shown: [startNetworkCallback] listens to the default
 * network until [stopNetworkCallback], and [checkNetworkConnection] tells whether the video can load
 * now. Listening pauses while the app is in the background (the companion is told by the task
 * state) and resumes in the foreground.
 */
internal class NetworkManager(private val context: Context) {

    enum class State {
        CONNECTED_WIFI,
        CONNECTED,
        DISCONNECTED
    }

    /**
     * Written from connectivity callbacks and from checkNetworkConnection and read from other
     * threads, hence volatile; it starts from the state at construction.
     */
    @Volatile
    var state: State = readState()
        private set

    private var networkCallback: ConnectivityManager.NetworkCallback? = null
    private var isStarted = false

    /**
     * Disconnected wins: Wi-Fi is tested only once some network offers internet.
     */
    private fun readState(): State = when {
        !context.isNetworkConnected -> State.DISCONNECTED
        context.isWifiConnected -> State.CONNECTED_WIFI
        else -> State.CONNECTED
    }

    fun startNetworkCallback() {
        // Set before register, which returns early for a manager that is not started; in the
        // background, registration waits for onForeground.
        isStarted = true
        synchronized(started) { started.add(this) }
        if (isForeground) register()
    }

    fun stopNetworkCallback() {
        // Clearing the flag and leaving the set stop a later onForeground from registering this
        // manager again.
        isStarted = false
        synchronized(started) { started.remove(this) }
        unregister()
    }

    /**
     * Null while a network is there; otherwise the error to report.
     */
    fun checkNetworkConnection(): TreviAdException? {
        // Rereads the state rather than trusting the cached value, which goes stale while the
        // callback is paused in the background.
        state = readState()
        return if (state == State.DISCONNECTED) {
            TreviAdException(TreviAdException.ERROR_NETWORK, "network is not connected")
        } else {
            null
        }
    }

    private fun register() {
        // At most one callback per manager: repeated starts or onForeground calls do nothing while
        // one is registered.
        if (networkCallback != null || !isStarted) return
        val connectivityManager = context.getConnectivityManager() ?: return
        // Every event recomputes the whole state from the context, ignoring which network fired
        // it.
        val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                state = readState()
            }

            override fun onLost(network: Network) {
                state = readState()
            }

            override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
                state = readState()
            }
        }
        try {
            connectivityManager.registerDefaultNetworkCallback(callback)
            // Stored only after registration succeeds, so a failure leaves the field null and the
            // next onForeground retries.
            networkCallback = callback
        } catch (e: Exception) {
            TreviLog.e(TAG, "startNetworkCallback() failed", e)
        }
    }

    private fun unregister() {
        val callback = networkCallback ?: return
        // Cleared before unregistering, so repeated stop or background calls return early.
        networkCallback = null
        try {
            context.getConnectivityManager()?.unregisterNetworkCallback(callback)
        } catch (e: Exception) {
            TreviLog.e(TAG, "stopNetworkCallback() failed", e)
        }
    }

    companion object {
        private val started = mutableSetOf<NetworkManager>()
        /**
         * Starts true, so managers started before any background report register at once.
         */
        @Volatile
        private var isForeground = true

        fun onForeground() {
            isForeground = true
            // Iterates a copy taken under the lock, so register runs outside it while start and
            // stop may change the set.
            synchronized(started) { started.toList() }.forEach { it.register() }
        }

        fun onBackground() {
            isForeground = false
            synchronized(started) { started.toList() }.forEach { it.unregister() }
        }
    }
}
