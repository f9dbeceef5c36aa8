/*
 * Collects device and network facts: WebView user agent, locale country, OS version and name,
 * model, Wi-Fi state, local IPv4 address and a fixed app version string. Failures are absorbed and
 * reported as empty strings, null or false instead of exceptions.
 */
package net.daum.android.webtoon.advertisement.util

import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import android.util.Log
import android.webkit.WebView

import java.net.Inet4Address
import java.net.NetworkInterface
import java.net.SocketException

object DeviceInfoUtil {
    private val TAG = DeviceInfoUtil::class.java.simpleName

    /**
     * A WebView is built only to read its default user agent, so this must run on the main thread;
     * any exception yields an empty string.
     */
    fun getUserAgent(context: Context): String {
        var userAgent = ""
        try {
            val webView = WebView(context)
            val webSetting = webView.settings
            userAgent = webSetting.userAgentString
        } catch (e: Exception) {
        }

        return userAgent
    }

    /**
     * From Android N the first entry of the locale list is used; earlier versions read the single
     * locale field. The country code can be empty.
     */
    fun getCountry(context: Context): String? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        context.resources.configuration.locales.get(0).country
    } else {
        context.resources.configuration.locale.country
    }


    fun getOsVersion(): String? {
        return Build.VERSION.RELEASE
    }

    fun getDeviceModelName(): String {
        return Build.MODEL
    }

    fun isConnectedWifi(context : Context): Boolean {
        (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo?.let {
            if(it.isConnected && it.type == ConnectivityManager.TYPE_WIFI) {
                return true
            }
        }
        return false
    }

    /**
     * Returns the first non-loopback IPv4 address in enumeration order, so a device with only IPv6
     * gets null; the return inside run exits the whole function.
     */
    fun getCurrentIp(): String? {
        var ip: String? = null
        try {
            run {
                val en = NetworkInterface.getNetworkInterfaces()
                while (en.hasMoreElements()) {
                    val intf = en.nextElement()
                    val enumIpAddress = intf.inetAddresses
                    while (enumIpAddress.hasMoreElements()) {
                        val inetAddress = enumIpAddress.nextElement()
                        if (!inetAddress.isLoopbackAddress && inetAddress is Inet4Address) {
                            ip = inetAddress.hostAddress
                            return ip
                        }
                    }
                }
            }
        } catch (e: SocketException) {
            Log.e(TAG, "Error getCurrentIp() : " + e.message)
            return null
        }

        return ip
    }

    fun getAppVersionName(): String? {
        return "2.4.3"
    }

    fun getOsName(): String {
        return "Android"
    }
}
