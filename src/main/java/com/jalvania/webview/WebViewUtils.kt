/*
 * Stateless helpers around WebView use: checking for blank content, running scripts, preparing the
 * session cookies for a web server's domain, and resolving the host Activity. Others deal with the
 * wider app: opening a store details page, reading an installed package's version name, and
 * detecting tablet screens. The helpers share no state, so they can be called in any order.
 * Failures such as a missing package or an unstartable intent are turned into null or false rather
 * than thrown.
 */
package com.jalvania.webview

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.util.Log
import android.webkit.WebView
import com.jalvania.webview.webkit.SafeCookieManager
import java.net.URI

object WebViewUtils {

    fun isEmptyContent(w: WebView?): Boolean {
        // A null WebView counts as not empty, so only a present view with a content height of 0
        // returns true.
        return w != null && w.contentHeight == 0
    }

    fun evaluateJavascriptCompat(webview: WebView?, script: String?) {
        if (webview == null) return
        if (script == null) return

        // The script's result arrives asynchronously on the callback as a string and is only
        // logged.
        webview.evaluateJavascript(script) { value ->
            Log.e("WebViewUtils", value)
        }
    }

    fun setWebtoonCookies(
        webView: WebView,
        language: String,
        token: String,
        webServerUrl: String?,
        isDarkMode: Boolean
    ) {
        SafeCookieManager.acceptThirdPartyCookies(webView)
        val host: String = if (webServerUrl != null) {
            val domain: String? = URI(webServerUrl).host
            domain?.let { ".${it.split(".").drop(1).joinToString(".")}" } ?: ".comics.example"
        } else {
            ".comics.example"
        }

        // domain cookie
        SafeCookieManager.removeAllCookie()
        SafeCookieManager.setCookie(host, "lang=$language")
        SafeCookieManager.setCookie(host, "atn=$token")
        SafeCookieManager.setCookie(host, "theme=${if (isDarkMode) "dark" else "light"}")
    }

    fun getActivityFromContext(context: Context): Activity? {
        // Only one level of ContextWrapper is unwrapped, so an Activity wrapped twice yields null.
        return when (context) {
            is Activity -> context
            is ContextWrapper -> {
                val baseContext = context.baseContext
                if (baseContext is Activity) {
                    baseContext
                } else {
                    null
                }
            }
            else -> null
        }
    }

    fun startMarketDetailsOverlay(activity: Activity, packageName: String): Boolean {
        val uri = Uri.Builder().scheme("market").authority("details").appendQueryParameter("id", packageName).build()

        try {
            // Any exception while starting the activity, such as no app able to handle the URI,
            // makes this return false instead of throwing.
            activity.startActivityForResult(
                Intent(Intent.ACTION_VIEW).setData(uri).putExtra("overlay", true).putExtra("callerId", activity.packageName),
                0
            )
            return true
        } catch (e: Exception) {
        }

        return false
    }

    fun getPackageVersionName(context: Context, packageName: String): String? {
        return try {
            // A package that is not installed is logged and yields null.
            context.packageManager.getPackageInfo(
                packageName,
                0
            ).versionName
        } catch (e: PackageManager.NameNotFoundException) {
            Log.e("webView", null, e)
            null
        }
    }

    /**
     * 태블릿 여부를 판별한다.
     *
     * @return 태블릿인 경우 true 아닌경우 false
     */
    fun isTablet(context: Context?): Boolean {
        // A null context is treated as a non-tablet.
        if (context == null) return false
        // The answer comes from a boolean resource, so it follows whichever resource qualifier the
        // system picks for the current configuration.
        return context.resources.getBoolean(R.bool.is_tablet_screen)
    }
}
