/*
 * Ties an AppWebView to a lifecycle owner. On resume it resumes the view. On pause it pauses the
 * view and, only while the view is visible, calls the page's API.pause(). On destroy it tears the
 * view down and unregisters this observer. Create, start and stop do nothing.
 */
package com.jalvania.webview.webkit

import android.util.Log
import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.google.firebase.crashlytics.FirebaseCrashlytics

internal class WebViewLifecycleObserver(private val webView: AppWebView) : DefaultLifecycleObserver {

    override fun onCreate(owner: LifecycleOwner) {
    }

    override fun onResume(owner: LifecycleOwner) {
        webView.onResume()
    }

    override fun onPause(owner: LifecycleOwner) {
        try {
            webView.onPause()
            // visibility 체크하여 보이는 경우에만 pause 실행
            if (webView.visibility == View.VISIBLE) {
                webView.evaluateJavascript("API.pause();") {}
            }

        } catch (e: Exception) {
            // Exceptions from pausing or from the script call are logged and reported to
            // Crashlytics instead of reaching the lifecycle dispatcher.
            Log.e("WebViewLifecycle", "onPause error", e)
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    override fun onStart(owner: LifecycleOwner) {
    }

    override fun onStop(owner: LifecycleOwner) {
    }

    override fun onDestroy(owner: LifecycleOwner) {
        webView.destroyWebView()
        owner.lifecycle.removeObserver(this)
    }
}
