/*
 * Ties an AppWebView to a LifecycleOwner, pausing it on pause, resuming it on resume, and
 * destroying it and unregistering on destroy.
 */
package com.obnevik.kakaowebtoon.framework.webview.webkit

import android.util.Log
import android.view.View

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.google.firebase.crashlytics.FirebaseCrashlytics

class WebViewLifecycleObserver(private var webView: AppWebView?) : DefaultLifecycleObserver {
    override fun onCreate(owner: LifecycleOwner) {
    }

    override fun onDestroy(owner: LifecycleOwner) {
        this.webView?.destroyWebView()
        // Clearing the reference makes any later callback a no-op and drops the view.
        this.webView = null
        owner.lifecycle.removeObserver(this)
    }

    override fun onPause(owner: LifecycleOwner) {
        try {
            val webView = this.webView ?: return
            webView.onPause()
            // pauseTimers pauses JavaScript timers for every WebView in the process, not just this
            // one.
            webView.pauseTimers()
            if (webView.getVisibility() == View.VISIBLE) {
                // The script runs only on a visible view, and its result is ignored.
                webView.evaluateJavascript("API.pause();") { }
            }
        } catch (e: Exception) {
            // Failures are logged and reported instead of escaping into lifecycle dispatch.
            Log.e("WebViewLifecycle", "onPause error", e)
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        this.webView?.onResume()
        this.webView?.resumeTimers()
    }

    override fun onStart(owner: LifecycleOwner) {
    }

    override fun onStop(owner: LifecycleOwner) {
    }
}
