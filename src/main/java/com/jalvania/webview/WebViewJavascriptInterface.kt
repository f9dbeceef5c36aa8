/*
 * Exposes this object to page JavaScript under javascriptInterfaceName on one AppWebView, holding
 * the owning Fragment only weakly. add registers the bridge and clear removes it, and both do
 * nothing unless called on the main thread. Bridge methods are invoked off the main thread, so UI
 * work is posted to the main handler.
 */
package com.jalvania.webview

import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import androidx.fragment.app.Fragment
import com.jalvania.webview.webkit.AppWebView
import com.jalvania.webview.webkit.AppWebViewInfo
import java.lang.ref.WeakReference

open class WebViewJavascriptInterface(fragment: Fragment) {

    /**
     * The weak reference means the bridge never keeps the fragment alive, so fragment becomes null
     * once it is collected or clear() runs.
     */
    private val fragmentRef = WeakReference(fragment)
    protected val fragment: Fragment? get() = fragmentRef.get()
    protected var webView: AppWebView? = null
    protected var info: AppWebViewInfo? = null

    /**
     * add and clear both use this name, so an override must return the same value for the bridge's
     * whole life.
     */
    protected open val javascriptInterfaceName = "kakaowebtoonApp"
    protected var handler = Handler(Looper.getMainLooper())

    open fun add(webView: AppWebView, info: AppWebViewInfo? = null) {
        // A call from any other thread returns silently without registering.
        if (Looper.myLooper() != Looper.getMainLooper()) return
        webView.addJavascriptInterface(this, javascriptInterfaceName)
        this.webView = webView
        this.info = info
    }

    fun clear() {
        if (Looper.myLooper() != Looper.getMainLooper()) return
        fragmentRef.clear()
        webView?.removeJavascriptInterface(javascriptInterfaceName)
        this.webView = null
        this.info = null
    }

    @JavascriptInterface
    fun runFinish() {
        handler.post {
            // If the fragment is gone or no longer attached to an activity by the time this runs,
            // nothing is finished.
            fragment?.activity?.finish()
        }
    }

    @JavascriptInterface
    fun endOrder() {
    }
}
