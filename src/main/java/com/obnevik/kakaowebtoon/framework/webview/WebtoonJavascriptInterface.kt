/*
 * Bridge exposed to page JavaScript under a fixed object name. add registers it on a WebView and
 * remembers the view. clear unregisters it and drops the fragment, view and callbacks; both of
 * these, like addJsCallback, silently do nothing off the main thread. Methods called from
 * JavaScript arrive on a background WebView thread, so most post their work to a main-looper
 * handler. There, analytics json goes to the event log, runFinish closes the fragment's activity
 * and endOrder notifies registered callbacks. getAccessToken answers synchronously.
 */
package com.obnevik.kakaowebtoon.framework.webview

import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface

import androidx.annotation.Keep
import androidx.fragment.app.Fragment

import com.obnevik.kakaowebtoon.framework.bi.UserEventLog
import com.obnevik.kakaowebtoon.framework.login.LoginManager
import com.obnevik.kakaowebtoon.framework.webview.webkit.AppWebView
import com.jalvania.webview.webkit.AppWebViewInfo

open class WebtoonJavascriptInterface(var fragment: Fragment?) {

    private val TAG = "WebtoonJavascriptInterface"
    private var webView: AppWebView? = null
    private var info: AppWebViewInfo? = null

    /**
     * clear removes the interface under this same name, so add and clear must see one value.
     */
    protected open val javascriptInterfaceName: String = "kakaowebtoonApp"

    protected var handler = Handler(Looper.getMainLooper())
        private set
    /**
     * Touched only on the main thread: mutators check the looper and endOrder iterates inside a
     * posted block.
     */
    private val callbacks = ArrayList<JsCallback>()

    open fun add(webView: AppWebView, info: AppWebViewInfo? = null) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            return
        }

        webView.addJavascriptInterface(this, javascriptInterfaceName)
        this.webView = webView
        this.info = info
    }

    fun addJsCallback(callback: JsCallback) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            return
        }

        // Duplicates by equals are ignored, so each callback fires once per endOrder.
        if (!callbacks.contains(callback)) {
            callbacks.add(callback)
        }
    }

    fun clear() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            return
        }

        fragment = null
        webView?.removeJavascriptInterface(javascriptInterfaceName)
        webView = null
        info = null
        callbacks.clear()
    }

    @Keep
    @JavascriptInterface
    fun pageViewEvent(json: String? = null) {
        handler.post {
            // A null json is dropped without logging.
            json ?: return@post
            UserEventLog.pageView(json)
        }
    }

    @Keep
    @JavascriptInterface
    fun viewImp(json: String? = null) {
        handler.post {
            json ?: return@post
            UserEventLog.viewImp(json)
        }
    }

    @Keep
    @JavascriptInterface
    fun trackEvent(json: String? = null) {
        handler.post {
            json ?: return@post
            UserEventLog.event(json)
        }
    }

    @Keep
    @JavascriptInterface
    fun trackExtraEvent(json: String? = null) {
        handler.post {
            json ?: return@post
            UserEventLog.trackExtra(json)
        }
    }

    @Keep
    @JavascriptInterface
    fun runFinish() {
        handler.post {
            // Does nothing once clear has nulled the fragment or when it has no activity.
            fragment?.activity?.finish()
        }
    }

    @Keep
    @JavascriptInterface
    fun getAccessToken(): String? {
        // Runs on the JavaScript caller's thread and returns the current token directly.
        return LoginManager.getToken()
    }

    @Keep
    @JavascriptInterface
    fun endOrder() {
        handler.post {
            for (callback in callbacks) {
                callback.onJsCallbackEndOrder()
            }
        }
    }

    interface JsCallback {
        /**
         * The empty default lets implementers ignore the event.
         */
        fun onJsCallbackEndOrder() {}
    }
}
