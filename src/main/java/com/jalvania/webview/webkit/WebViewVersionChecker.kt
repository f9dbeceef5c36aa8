package com.jalvania.webview.webkit

import android.content.Context
import android.os.Build
import android.view.View
import android.webkit.WebView
import com.google.android.material.snackbar.Snackbar
import com.jalvania.webview.R
import com.jalvania.webview.WebViewUtils

/**
 * Tells the user when the system WebView is too old for the app's web pages, with an action that
 * opens its store page.
 */
object WebViewVersionChecker {
    /**
     * Lowest major version of the WebView package that counts as up to date.
     */
    private const val MIN_MAJOR_VERSION = 90

    /**
     * Shows the snackbar on [view] when the installed WebView is older than MIN_MAJOR_VERSION. An
     * unknown version (no WebView package found) shows nothing.
     */
    fun showUpdateSnackBar(context: Context?, view: View) {
        // The installed WebView package can be asked for from API 26 on.
        if (context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        val webViewPackage = WebView.getCurrentWebViewPackage() ?: return
        val major = webViewPackage.versionName?.substringBefore('.')?.toIntOrNull() ?: return
        if (major >= MIN_MAJOR_VERSION) return

        Snackbar.make(view, R.string.webview_update, Snackbar.LENGTH_LONG)
            .setAction(R.string.webview_ok) {
                WebViewUtils.getActivityFromContext(context)?.let { activity ->
                    WebViewUtils.startMarketDetailsOverlay(activity, webViewPackage.packageName)
                }
            }
            .show()
    }
}
