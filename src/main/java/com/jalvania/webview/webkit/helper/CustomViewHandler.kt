package com.jalvania.webview.webkit.helper

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.FrameLayout
import com.jalvania.logging.Logger
import com.jalvania.webview.webkit.FullscreenHolder

/**
 * Shows one fullscreen custom view (e.g. a video) over a container and hides the WebView while it
 * is up. The fields are set only between a show and the matching hide.
 */
class CustomViewHandler {
    private var customView: View? = null
    private var customViewCallback: WebChromeClient.CustomViewCallback? = null
    private var activity: Activity? = null
    private var container: ViewGroup? = null
    private var webView: WebView? = null
    private var fullscreenHolder: FullscreenHolder? = null

    /**
     * @param activity  activity
     * @param container container to show custom view
     * @param webView   web view
     * @param view      custom view
     * @param callback  custom view callback
     */
    fun onShowCustomView(
        activity: Activity?,
        container: ViewGroup,
        webView: WebView,
        view: View?,
        callback: WebChromeClient.CustomViewCallback?
    ) {
        if (activity == null) return

        // Only one custom view at a time. A second request tells its own callback to hide, and
        // the new view is not attached.
        if (isCustomViewShowing()) {
            callback?.onCustomViewHidden()
            return
        }

        // keep screen on
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        val holder = FullscreenHolder(activity)
        val lp = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // The view goes into the holder before the holder joins the container, and both fill
        // their parent.
        holder.addView(view, lp)
        container.addView(holder, lp)

        fullscreenHolder = holder
        customView = view
        // INVISIBLE, unlike GONE, keeps the WebView's layout size while it is covered.
        webView.visibility = View.INVISIBLE

        customViewCallback = callback
        this.activity = activity
        this.container = container
        this.webView = webView
    }

    fun onHideCustomView() {
        webView?.visibility = View.VISIBLE
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        if (customView == null) return

        container?.removeView(fullscreenHolder)
        fullscreenHolder?.removeView(customView)
        fullscreenHolder = null
        // Clearing customView is what makes isCustomViewShowing return false again.
        customView = null

        // Dropping these references means the activity and views are not held after hiding.
        activity = null
        container = null
        webView = null
    }

    /**
     * Asks the page to leave fullscreen: the callback is notified, and the WebView then calls
     * onHideCustomView.
     */
    fun hideCustomView() {
        clearCustomViewCallback()
    }

    fun isCustomViewShowing(): Boolean = customView != null

    /**
     * The callback is cleared even if it throws, so it is notified at most once. These two
     * exceptions are reported, not rethrown.
     */
    private fun clearCustomViewCallback() {
        try {
            customViewCallback?.onCustomViewHidden()
        } catch (e: IllegalArgumentException) {
            Logger.recordException(e)
        } catch (e: NullPointerException) {
            Logger.recordException(e)
        }
        customViewCallback = null
    }
}
