/*
 * Default full-screen video handling for viewer web views: showing a custom view keeps its
 * callback and posts a full-screen event, but only for a foreground web view, and
 * removeViewerCustomViewCallback later reports the view hidden and clears that callback.
 */
package com.obnevik.kakaowebtoon.app.viewer

import android.view.View
import android.webkit.WebChromeClient
import com.jalvania.webview.webkit.AppWebView
import com.jalvania.webview.webkit.SimpleIWebChromeClient
import com.obnevik.kakaowebtoon.framework.event.EventBus
import com.obnevik.kakaowebtoon.framework.event.KWEvent
import java.lang.ref.WeakReference

interface ViewerVideoWebChromeClient : SimpleIWebChromeClient {

    var viewerCustomViewCallback: WebChromeClient.CustomViewCallback?
    var webViewRef : WeakReference<AppWebView>?

    override fun onHideCustomView(): Boolean {
        return true
    }

    override fun onShowCustomView(view: View?, callback: WebChromeClient.CustomViewCallback?): Boolean {
        // If the weak reference is unset or already cleared, nothing is stored and no event is
        // posted, but true is still returned.
        webViewRef?.get()?.let {
            // Only go full screen for the web view that is currently in the foreground
            if (it.isForeground) {
                viewerCustomViewCallback = callback
                EventBus.post(KWEvent.ViewerVideoFullScreenEvent(true))
            }
        }
        return true
    }

    fun removeViewerCustomViewCallback() {
        try {
            // Any exception from the callback is swallowed, so the field below is still reset to
            // null.
            viewerCustomViewCallback?.onCustomViewHidden()
        } catch (e: Exception) {
        }
        viewerCustomViewCallback = null
    }
}
