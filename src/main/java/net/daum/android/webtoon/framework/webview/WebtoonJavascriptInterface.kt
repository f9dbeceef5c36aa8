/*
 * Lets page JavaScript reach native code. add registers this object on one AppWebView under a
 * fixed name and keeps that view and its info. addJsCallback collects listeners, and clear unbinds
 * the view and drops the fragment, view, info and listeners. The two script-callable methods run
 * off the main thread, so each posts its work to a main-thread handler.
 */
package net.daum.android.webtoon.framework.webview

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface

import androidx.annotation.Keep
import androidx.fragment.app.Fragment

import com.jalvania.webview.webkit.AppWebView
import com.jalvania.webview.webkit.AppWebViewInfo

open class WebtoonJavascriptInterface(var fragment: Fragment?) {
    interface JsCallback {
        fun onJsCallbackEndOrder() {}
    }

    protected var info: AppWebViewInfo? = null
    protected var webView: AppWebView? = null
    /**
     * Name of the global JavaScript object, so page script calls android.endOrder() or
     * android.runFinish().
     */
    private val NAME: String = "android"

    protected var handler: Handler = Handler(Looper.getMainLooper())

    /**
     * Changed only on the main thread (after the looper checks) and read only inside runnables
     * posted to handler.
     */
    private val callbacks = ArrayList<JsCallback>()

    fun add(webView: AppWebView, info: AppWebViewInfo?) {
        // Below API 17 or off the main thread, the call does nothing and the view is not bound.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                webView.addJavascriptInterface(this, NAME)
                this.webView = webView
                this.info = info
            }
        }
    }

    fun clear() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                fragment = null
                webView?.removeJavascriptInterface(NAME)
                webView = null
                info = null
                callbacks.clear()
            }
        }
    }

    fun addJsCallback(callback: JsCallback) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                // Duplicates are skipped, so each listener runs once per endOrder call.
                if (!callbacks.contains(callback)) {
                    callbacks.add(callback)
                }
            }
        }
    }

    @Keep
    @JavascriptInterface
    fun runFinish() {
        handler.post(object : Runnable {
            override fun run() {
                // The fragment is null if clear ran before this runnable, and then nothing is
                // finished.
                if (fragment != null && fragment!!.activity != null) {
                    fragment!!.activity!!.finish()
                }
            }
        })
    }

    @Keep
    @JavascriptInterface
    fun endOrder() {
        handler.post(object : Runnable {
            override fun run() {
                // The list is empty if clear ran before this runnable.
                for (callback in callbacks) {
                    callback.onJsCallbackEndOrder()
                }
            }
        })
    }
}
