/*
 * Routes every WebView chrome event through an ordered chain of registered IWebChromeClient
 * listeners and then applies its own default handling for custom views, JavaScript dialogs,
 * storage quotas and popup windows. Notification-style events go to every listener. Events that
 * return a Boolean stop at the first listener that returns true, and getters stop at the first
 * non-null value. linkWebView must be called first for custom views to be shown. Popup creation
 * goes through onCreateWindow, which can wait for a user decision before attaching a new WebView
 * through onCreateWindowImpl.
 */
package net.daum.android.webtoon.framework.webview.webkit

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.ContextWrapper
import android.content.DialogInterface
import android.graphics.Bitmap
import android.net.Uri
import android.os.Message
import android.view.View
import android.view.ViewGroup
import android.webkit.ConsoleMessage
import android.webkit.GeolocationPermissions
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebStorage
import android.webkit.WebView
import android.webkit.WebViewClient

import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList

import com.obnevik.kakaowebtoon.framework.webview.webkit.AppWebView
import net.daum.android.webtoon.framework.R
import net.daum.android.webtoon.framework.webview.webkit.helper.CustomViewHandler
import net.daum.android.webtoon.framework.webview.webkit.helper.JsDialogs

class BaseWebChromeClient : WebChromeClient() {
    /**
     * Held weakly so this client does not keep the web view alive. It is null until linkWebView
     * runs, and get() returns null once the view is collected, which turns the custom-view default
     * into a no-op.
     */
    private var webViewRef: WeakReference<AppWebView>? = null

    private val customViewHandler = CustomViewHandler()
    /**
     * Copy-on-write means each dispatch loop iterates a snapshot. A listener added or removed
     * while an event is being delivered affects only later events and raises no
     * ConcurrentModificationException. The list allows duplicates, so a listener added twice is
     * called twice.
     */
    private val chainWebChromeClient = CopyOnWriteArrayList<IWebChromeClient>()

    fun linkWebView(webView: AppWebView) {
        webViewRef = WeakReference<AppWebView>(webView)
    }

    fun addWebChromeClient(webChromeClient: IWebChromeClient) {
        this.chainWebChromeClient.add(webChromeClient)
    }

    /**
     * Removes only the first matching entry, so a listener added twice stays registered once.
     */
    fun removeWebChromeClient(webChromeClient: IWebChromeClient) {
        this.chainWebChromeClient.remove(webChromeClient)
    }

    /**
     * Empties only the listener chain. The linked web view and any custom view that is showing are
     * left as they are.
     */
    fun clear() {
        this.chainWebChromeClient.clear()
    }

    override fun onRequestFocus(view: WebView?) {
        val iterator = this.chainWebChromeClient.iterator()

        while (iterator.hasNext()) {
            val chainWebChromeClient = iterator.next()
            chainWebChromeClient.onRequestFocus(view)
        }
    }

    /**
     * Every listener gets this two-argument call, and then gets the three-argument call as well,
     * because the delegation below loops over the chain again before showing the view.
     */
    override fun onShowCustomView(
        view: View?,
        callback: CustomViewCallback?
    ) {
        val iterator = this.chainWebChromeClient.iterator()

        while (iterator.hasNext()) {
            val chainWebChromeClient = iterator.next()
            chainWebChromeClient.onShowCustomView(view, callback)
        }

        // 4: sensor-driven orientation
        this.onShowCustomView(view, 4, callback)
    }

    override fun onShowCustomView(
        view: View?,
        requestedOrientation: Int,
        callback: CustomViewCallback?
    ) {
        val iterator = this.chainWebChromeClient.iterator()

        while (iterator.hasNext()) {
            val chainWebChromeClient = iterator.next()
            chainWebChromeClient.onShowCustomView(view, requestedOrientation, callback)
        }

        // Shows the custom view only when the web view is linked, still reachable and in the
        // foreground. In every other case only the listeners see the event, and the callback is
        // never invoked here.
        var activity: Activity? = null
        val webView = this.webViewRef?.get()
        if (webView != null) {
            if (webView.isForeground) {
                val context: Context = webView.context
                context?.let {
                    if (it is Activity) {
                        activity = it
                    } else {
                        // Unwraps a single ContextWrapper layer. If the base context is not an
                        // Activity either, null is passed to the handler as the activity.
                        val baseContext: Any? = (it as ContextWrapper).baseContext
                        activity = baseContext as? Activity
                    }

                    val parent = webView.parent as ViewGroup
                    this.customViewHandler.onShowCustomView(activity, parent, webView, view, callback)
                }

            }
        }
    }

    /**
     * Listeners are notified before the handler tears down its own view, so they still observe the
     * state as it was while the view was shown.
     */
    override fun onHideCustomView() {
        val iterator = this.chainWebChromeClient.iterator()

        while (iterator.hasNext()) {
            val chainWebChromeClient = iterator.next()
            chainWebChromeClient.onHideCustomView()
        }

        this.customViewHandler.onHideCustomView()
    }

    val isCustomViewShowing: Boolean
        get() = this.customViewHandler.isCustomViewShowing

    /**
     * Lets the app close the custom view itself, without a hide request coming from the page.
     */
    fun hideCustomView() {
        this.customViewHandler.hideCustomView()
    }

    /**
     * The first listener that returns true takes over the dialog, and later listeners are skipped.
     * Otherwise JsDialogs shows it, using the same one-level Activity lookup as onShowCustomView.
     * When the view or its context is null, false is returned so WebView falls back to its default
     * handling.
     */
    override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
        val iterator = this.chainWebChromeClient.iterator()

        while (iterator.hasNext()) {
            val chainWebChromeClient = iterator.next()
            if (chainWebChromeClient.onJsAlert(view, url, message, result)) {
                return true
            }
        }

        view?.let {
            it.context?.let {
                val activity: Activity? = if (it is Activity) {
                    it
                } else {
                    val baseContext: Any? = (it as ContextWrapper).baseContext
                    baseContext as? Activity
                }
                return JsDialogs.onJsAlert(activity, view, url, message, result)
            }
        }
        return false
    }

    /**
     * Same claim-or-fallback order as onJsAlert. The page's defaultValue is passed on to the
     * listener or to JsDialogs.
     */
    override fun onJsPrompt(view: WebView?, url: String?, message: String?, defaultValue: String?, result: JsPromptResult?): Boolean {
        val iterator = this.chainWebChromeClient.iterator()

        while (iterator.hasNext()) {
            val chainWebChromeClient = iterator.next()
            if (chainWebChromeClient.onJsPrompt(view, url, message, defaultValue, result)) {
                return true
            }
        }

        view?.let { webView ->
            webView.context?.let { context ->
                val activity: Activity? = if (context is Activity) {
                    context
                } else {
                    val baseContext: Any? = (context as ContextWrapper).baseContext
                    baseContext as? Activity
                }
                return JsDialogs.onJsPrompt(activity, webView, url, message, defaultValue, result)
            }
        }
        return false
    }

    /**
     * Same claim-or-fallback order as onJsAlert, with JsDialogs.onJsConfirm as the default.
     */
    override fun onJsConfirm(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
        val iterator = this.chainWebChromeClient.iterator()

        while (iterator.hasNext()) {
            val chainWebChromeClient = iterator.next()
            if (chainWebChromeClient.onJsConfirm(view, url, message, result)) {
                return true
            }
        }

        view?.let {
            it.context?.let {
                val activity: Activity? = if (it is Activity) {
                    it
                } else {
                    val baseContext: Any? = (it as ContextWrapper).baseContext
                    baseContext as? Activity
                }

                return JsDialogs.onJsConfirm(activity, view, url, message, result)
            }
        }
        return false
    }

    /**
     * Same claim-or-fallback order as onJsAlert, with JsDialogs.onJsBeforeUnload as the default.
     */
    override fun onJsBeforeUnload(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
        val iterator = this.chainWebChromeClient.iterator()

        while (iterator.hasNext()) {
            val chainWebChromeClient = iterator.next()
            if (chainWebChromeClient.onJsBeforeUnload(view, url, message, result)) {
                return true
            }
        }

        view?.let {
            it.context?.let {
                val activity: Activity? = if (it is Activity) {
                    it
                } else {
                    val baseContext: Any? = (it as ContextWrapper).baseContext
                    baseContext as? Activity
                }

                return JsDialogs.onJsBeforeUnload(activity, view, url, message, result)
            }
        }
        return false
    }

    /**
     * Every listener receives the same callback, even after an earlier one has answered it. There
     * is no default here, so whether the prompt is answered depends on the listeners alone.
     */
    override fun onGeolocationPermissionsShowPrompt(origin: String?, callback: GeolocationPermissions.Callback?) {
        val iterator = this.chainWebChromeClient.iterator()

        while (iterator.hasNext()) {
            val chainWebChromeClient = iterator.next()
            chainWebChromeClient.onGeolocationPermissionsShowPrompt(origin, callback)
        }

    }

    /**
     * Same delivery as the geolocation prompt: each listener gets the request, and there is no
     * fallback grant or deny.
     */
    override fun onPermissionRequest(request: PermissionRequest?) {
        val iterator = this.chainWebChromeClient.iterator()

        while (iterator.hasNext()) {
            val chainWebChromeClient = iterator.next()
            chainWebChromeClient.onPermissionRequest(request)
        }

    }

    override fun onConsoleMessage(message: String?, lineNumber: Int, sourceID: String?) {
        val iterator = this.chainWebChromeClient.iterator()

        while (iterator.hasNext()) {
            val chainWebChromeClient = iterator.next()
            chainWebChromeClient.onConsoleMessage(message, lineNumber, sourceID)
        }

    }

    /**
     * The do-while returns true as soon as a listener consumes the message and false when the
     * chain runs out. For example, with listeners A (false), B (true) and C, the loop calls A and
     * B, returns true, and never calls C.
     */
    override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
        val iterator = this.chainWebChromeClient.iterator()

        do {
            if (!iterator.hasNext()) {
                return false
            }
        } while (!iterator.next().onConsoleMessage(consoleMessage))

        return true
    }

    override fun onPermissionRequestCanceled(request: PermissionRequest?) {
        val iterator = this.chainWebChromeClient.iterator()

        while (iterator.hasNext()) {
            val chainWebChromeClient = iterator.next()
            chainWebChromeClient.onPermissionRequestCanceled(request)
        }

    }

    /**
     * Unlike the JavaScript dialogs, this has no default chooser. When no listener claims the
     * request, false tells WebView that no chooser was opened.
     */
    override fun onShowFileChooser(webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?, fileChooserParams: WebChromeClient.FileChooserParams?): Boolean {
        val iterator = this.chainWebChromeClient.iterator()

        while (iterator.hasNext()) {
            val chainWebChromeClient = iterator.next()
            if (chainWebChromeClient.onShowFileChooser(webView, filePathCallback, fileChooserParams)) {
                return true
            }
        }

        return false
    }

    override fun onReceivedTouchIconUrl(view: WebView?, url: String?, precomposed: Boolean) {
        val iterator = this.chainWebChromeClient.iterator()

        while (iterator.hasNext()) {
            val chainWebChromeClient = iterator.next()
            chainWebChromeClient.onReceivedTouchIconUrl(view, url, precomposed)
        }

    }

    override fun onReceivedIcon(view: WebView?, icon: Bitmap?) {
        val iterator = this.chainWebChromeClient.iterator()

        while (iterator.hasNext()) {
            val chainWebChromeClient = iterator.next()
            chainWebChromeClient.onReceivedIcon(view, icon)
        }

    }

    /**
     * All listeners are notified first, and then WebStorageSizeManager's single instance makes the
     * quota decision through quotaUpdater.
     */
    override fun onExceededDatabaseQuota(url: String?, databaseIdentifier: String?, quota: Long, estimatedDatabaseSize: Long, totalQuota: Long, quotaUpdater: WebStorage.QuotaUpdater?) {
        val iterator = this.chainWebChromeClient.iterator()

        while (iterator.hasNext()) {
            val chainWebChromeClient = iterator.next()
            chainWebChromeClient.onExceededDatabaseQuota(url, databaseIdentifier, quota, estimatedDatabaseSize, totalQuota, quotaUpdater)
        }

        WebStorageSizeManager.getInstance().onExceededDatabaseQuota(url, databaseIdentifier, quota, estimatedDatabaseSize, totalQuota, quotaUpdater)
    }

    override fun onReceivedTitle(view: WebView?, title: String?) {
        val iterator = this.chainWebChromeClient.iterator()

        while (iterator.hasNext()) {
            val chainWebChromeClient = iterator.next()
            chainWebChromeClient.onReceivedTitle(view, title)
        }

    }

    /**
     * Same order as onExceededDatabaseQuota: the listeners first, then WebStorageSizeManager.
     */
    override fun onReachedMaxAppCacheSize(requiredStorage: Long, quota: Long, quotaUpdater: WebStorage.QuotaUpdater?) {
        val iterator = this.chainWebChromeClient.iterator()

        while (iterator.hasNext()) {
            val chainWebChromeClient = iterator.next()
            chainWebChromeClient.onReachedMaxAppCacheSize(requiredStorage, quota, quotaUpdater)
        }

        WebStorageSizeManager.getInstance().onReachedMaxAppCacheSize(requiredStorage, quota, quotaUpdater)
    }

    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        val iterator = this.chainWebChromeClient.iterator()

        while (iterator.hasNext()) {
            val chainWebChromeClient = iterator.next()
            chainWebChromeClient.onProgressChanged(view, newProgress)
        }

    }

    /**
     * The same callback goes to every listener in order, and nothing here completes it.
     */
    override fun getVisitedHistory(callback: ValueCallback<Array<String>>?) {
        val iterator = this.chainWebChromeClient.iterator()

        while (iterator.hasNext()) {
            val chainWebChromeClient = iterator.next()
            chainWebChromeClient.getVisitedHistory(callback)
        }

    }

    /**
     * The first listener to return a non-null view wins. An empty chain, or a chain where every
     * listener returns null, yields null.
     */
    override fun getVideoLoadingProgressView(): View? {
        val iterator = this.chainWebChromeClient.iterator()

        var view: View?
        do {
            if (!iterator.hasNext()) {
                return null
            }

            val chainWebChromeClient = iterator.next()
            view = chainWebChromeClient.videoLoadingProgressView
        } while (view == null)

        return view
    }

    override fun onGeolocationPermissionsHidePrompt() {
        val iterator = this.chainWebChromeClient.iterator()

        while (iterator.hasNext()) {
            val chainWebChromeClient = iterator.next()
            chainWebChromeClient.onGeolocationPermissionsHidePrompt()
        }

    }

    /**
     * Same first-non-null search as getVideoLoadingProgressView, applied to the poster bitmap.
     */
    override fun getDefaultVideoPoster(): Bitmap? {
        val iterator = this.chainWebChromeClient.iterator()

        var bitmap: Bitmap?
        do {
            if (!iterator.hasNext()) {
                return null
            }

            val chainWebChromeClient = iterator.next()
            bitmap = chainWebChromeClient.defaultVideoPoster
        } while (bitmap == null)

        return bitmap
    }

    /**
     * Listeners can claim the popup first. Otherwise only a foreground AppWebView gets a window. A
     * user-gesture request opens it at once, while any other request waits for the user's choice
     * in a dialog. Both of those branches return true because resultMsg is answered there or
     * later. A plain WebView, or one in the background, gets false.
     */
    override fun onCreateWindow(view: WebView?, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message?): Boolean {
        val iterator = this.chainWebChromeClient.iterator()

        while (iterator.hasNext()) {
            val chainWebChromeClient = iterator.next()
            if (chainWebChromeClient.onCreateWindow(view, isDialog, isUserGesture, resultMsg)) {
                return true
            }
        }

        val webView = view as? AppWebView
        webView?.let {
            if (it.isForeground) {
                if (isUserGesture) {
                    this.onCreateWindowImpl(it, resultMsg)
                } else {
                    // -1 is the positive (allow) button
                    val listener = DialogInterface.OnClickListener { dialog, which ->
                        if (which != -1 || it.isDestroyed) {
                            // Sending the message without a WebView attached to its transport
                            // declines the popup. This path is also taken when the view was
                            // destroyed while the dialog was open.
                            resultMsg?.sendToTarget()
                        } else {
                            this.onCreateWindowImpl(it, resultMsg)
                        }

                    }
                    // Cancelable is false, so the dialog cannot be dismissed without pressing one
                    // of the two buttons that answer resultMsg.
                    AlertDialog.Builder(it.context).setMessage(R.string.popup_window_attempt).setPositiveButton(R.string.webview_allow, listener).setNegativeButton(R.string.webview_block, listener).setCancelable(false).create().show()
                }

                return true
            }
        }

        return false
    }

    /**
     * Attaches a new WebView on the same context, whose page loads in this view, and sends the
     * message. If resultMsg.obj is not a WebViewTransport, nothing is attached and nothing is sent.
     */
    fun onCreateWindowImpl(view: WebView, resultMsg: Message?) {
        val transport = resultMsg?.obj as? WebView.WebViewTransport
        transport?.let {
            val context = view.context
            // The new view shares the caller's context.
            val newView = WebView(context)
            // The new window is never shown: the page it opens loads in this web view, and the window is let go.
            newView.webViewClient = object : WebViewClient() {
                @Deprecated("Deprecated in Java")
                override fun shouldOverrideUrlLoading(popup: WebView?, url: String?): Boolean {
                    url?.let { view.loadUrl(it) }
                    // Destroying is posted rather than done inline, so the popup WebView is not
                    // torn down while it is still inside its own callback.
                    view.post { newView.destroy() }
                    // Returning true stops the popup from loading the URL itself.
                    return true
                }
            }
            // The new view is set on the transport before the message is sent, because the target
            // reads the WebView from the transport when the message arrives.
            transport.setWebView(newView)
            resultMsg?.sendToTarget()
        }
    }

    override fun onCloseWindow(window: WebView?) {
        val iterator = this.chainWebChromeClient.iterator()

        while (iterator.hasNext()) {
            val chainWebChromeClient = iterator.next()
            chainWebChromeClient.onCloseWindow(window)
        }

    }

    /**
     * Same first-true search as onConsoleMessage. An empty chain returns false.
     */
    override fun onJsTimeout(): Boolean {
        val iterator = this.chainWebChromeClient.iterator()

        do {
            if (!iterator.hasNext()) {
                return false
            }
        } while (!iterator.next().onJsTimeout())

        return true
    }

    /**
     * Fills in a null acceptType and a null capture, and ends in the three-argument overload.
     */
    fun openFileChooser(uploadFile: ValueCallback<Uri>?) {
        this.openFileChooser(uploadFile, null as String?)
    }

    fun openFileChooser(uploadFile: ValueCallback<Uri>?, acceptType: String?) {
        this.openFileChooser(uploadFile, acceptType, null as String?)
    }

    /**
     * Every listener receives the upload callback, and there is no default picker here.
     */
    override fun openFileChooser(uploadFile: ValueCallback<Uri>?, acceptType: String?, capture: String?) {
        val iterator = this.chainWebChromeClient.iterator()

        while (iterator.hasNext()) {
            val chainWebChromeClient = iterator.next()
            chainWebChromeClient.openFileChooser(uploadFile, acceptType, capture)
        }

    }

    /**
     * Every listener receives the same autofill message, in the order they were added.
     */
    fun setupAutoFill(msg: Message?) {
        val iterator = this.chainWebChromeClient.iterator()

        while (iterator.hasNext()) {
            val chainWebChromeClient = iterator.next()
            chainWebChromeClient.setupAutoFill(msg)
        }
    }
}
