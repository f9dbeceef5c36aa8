/*
 * Extends AppWebView so that one BaseWebViewClient and one BaseWebChromeClient are installed as
 * the view's only clients, and callers attach further IWebViewClient and IWebChromeClient
 * instances to them instead of replacing them. initializeWebView must run before the view is used:
 * it applies the default settings, ties the view to a Lifecycle and links the two base clients.
 * destroyAppWebView clears those same clients. Back presses close a showing custom view before
 * deferring to the parent class. Equality and hashing go by webViewId alone.
 */
package com.jalvania.webview

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView
import androidx.lifecycle.Lifecycle
import com.jalvania.webview.webkit.AppWebView
import com.jalvania.webview.webkit.AppWebViewInfo
import com.jalvania.webview.webkit.AppWebViewSettingsUtils
import com.jalvania.webview.webkit.BaseWebChromeClient
import com.jalvania.webview.webkit.BaseWebViewClient
import com.jalvania.webview.webkit.IWebChromeClient
import com.jalvania.webview.webkit.IWebViewClient
import com.jalvania.webview.webkit.WebViewLifecycleObserver

/**
 * WebView
 */
class BrowserWebView : AppWebView {

    // Lazily taken from the WebView's scale while it is still unset
    var webViewScale: Float = 0f
        get() {
            // The scale is read only while the view is not destroyed and the field is still 0, so
            // the first nonzero value is kept; for example, a scale of 2.0 at first read keeps
            // returning 2.0 even if the view's scale later changes.
            if (!isDestroyed && field == 0f) {
                field = scale
            }
            return field
        }

    /**
     * Created once per view, these stay the installed clients for its whole life, and the add
     * methods below chain extra clients into them.
     */
    private val baseWebViewClient = BaseWebViewClient()
    private val baseWebChromeClient = BaseWebChromeClient()

    constructor(context: Context) : this(context, null)

    /**
     * Passes the platform WebView style so XML-inflated and code-built views get the same default
     * attributes.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, android.R.attr.webViewStyle)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * AppWebView default settings
     */
    fun initializeWebView(info: AppWebViewInfo, lifecycle: Lifecycle) {
        // The parent setup runs first, then the default settings, then the lifecycle observer that
        // drives this view from the host's lifecycle.
        super.initializeWebView(info)
        // This is a static WebView switch, so it turns off web contents debugging for every
        // WebView in the process, not just this one.
        WebView.setWebContentsDebuggingEnabled(false)
        AppWebViewSettingsUtils.defaultWebViewSetting(context, this)
        lifecycle.addObserver(WebViewLifecycleObserver(this))

        // The clients are linked to each other and to this view before they are installed, so no
        // callback can reach them half-wired.
        baseWebViewClient.linkWebChromeClient(baseWebChromeClient)
        baseWebChromeClient.linkWebView(this)
        this.webViewClient = baseWebViewClient
        this.webChromeClient = baseWebChromeClient
    }

    override fun destroyAppWebView() {
        // Parent teardown runs first; the chained clients and the download listener are then
        // dropped so they are no longer referenced from this view.
        super.destroyAppWebView()
        baseWebViewClient.clear()
        baseWebChromeClient.clear()
        this.setDownloadListener(null)
    }

    override fun onBackPressed(): Boolean {
        // A back press while a full-screen custom view is showing only hides that view and reports
        // the event as consumed.
        return if (baseWebChromeClient.isCustomViewShowing()) {
            baseWebChromeClient.hideCustomView()
            true
        } else {
            super.onBackPressed()
        }
    }

    /**
     * WebViewClient, WebChromeClient chaining
     */
    fun addWebViewClient(iWebViewClient: IWebViewClient) {
        baseWebViewClient.addWebViewClient(iWebViewClient)
    }

    fun addWebChromeClient(iWebChromeClient: IWebChromeClient) {
        baseWebChromeClient.addWebChromeClient(iWebChromeClient)
    }

    /**
     * loadRequest with url, referer; if referer is null, no Referer header is sent
     */
    fun loadRequest(url: String?, referer: String?) {
        // A null or empty url, or a destroyed view, leads to no load at all.
        url.takeUnless { it.isNullOrEmpty() }?.let { validUrl ->
            if (!isDestroyed) {
                try {
                    // A non-null referer, even an empty one, is sent as an explicit Referer
                    // header.
                    if (referer == null) {
                        loadUrl(validUrl)
                    } else {
                        loadUrl(
                            validUrl,
                            hashMapOf("Referer" to referer)
                        )
                    }
                } catch (e: NullPointerException) {
                }
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        // Two views are equal when they are the same class and have equal non-null webViewIds, or
        // when both ids are null.
        return this === other || (
            other != null &&
                javaClass == other.javaClass &&
                (
                    if (webViewId != null && other is BrowserWebView) {
                        webViewId == other.webViewId
                    } else {
                        other is BrowserWebView &&
                            other.webViewId == null
                    }
                    )
            )
    }

    override fun hashCode(): Int {
        // Matches equals: all views with a null id hash to 0.
        return webViewId?.hashCode() ?: 0
    }
}
