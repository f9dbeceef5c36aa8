/*
 * Sends each WebView chrome callback through an ordered list of IWebChromeClient handlers first,
 * then applies its own default behaviour. For callbacks that return a Boolean or a value, the
 * first handler that answers true or non-null wins and the loop stops; for notifications, every
 * handler is called in turn. The defaults are JS dialogs through JsDialogs, popups through a
 * throwaway WebView that sends its navigation back into the opener, and full-screen video through
 * CustomViewHandler or a viewer event. The inViewer flag, set by setInViewer, chooses between
 * those two full-screen paths. linkWebView must run before onShowCustomView can show anything.
 */
package com.obnevik.kakaowebtoon.framework.webview.webkit

import android.app.Activity
import android.app.AlertDialog
import android.content.ContextWrapper
import android.content.DialogInterface
import android.content.pm.ActivityInfo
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
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.framework.event.EventBus
import com.obnevik.kakaowebtoon.framework.event.KWEvent
import com.jalvania.webview.webkit.helper.CustomViewHandler
import com.obnevik.kakaowebtoon.framework.webview.webkit.helper.JsDialogs
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList

class BaseWebChromeClient : WebChromeClient() {
    /**
     * Full-screen callback held in viewer mode, set by onShowCustomView or
     * setViewerCustomViewCallback, and released by removeViewerCustomViewCallback, which notifies
     * it before clearing.
     */
    private var viewerCallback: CustomViewCallback? = null
    /**
     * Weak, so this client does not keep the web view alive; while it is null or cleared,
     * onShowCustomView returns without showing anything.
     */
    private var webViewRef: WeakReference<AppWebView>? = null

    private val customViewHandler = CustomViewHandler()

    /**
     * When true, full-screen requests become an event instead of going to customViewHandler, and
     * hideCustomView and onHideCustomView leave the handler untouched.
     */
    private var inViewer: Boolean = false
    /**
     * Copy-on-write, so handlers can be added or removed while a loop is iterating, even from
     * inside a callback; insertion order is the order they are consulted, and a handler added
     * twice is called twice.
     */
    private val chainWebChromeClient = CopyOnWriteArrayList<IWebChromeClient>()

    fun addWebChromeClient(webChromeClient: IWebChromeClient) {
        chainWebChromeClient.add(webChromeClient)
    }

    fun clear() {
        chainWebChromeClient.clear()
    }

    /**
     * Returns the first non-null poster from the chain; an empty chain or all-null answers give
     * null, so the WebView falls back to its own default.
     */
    override fun getDefaultVideoPoster(): Bitmap? {
        for (client in chainWebChromeClient) {
            val bitmap = client.getDefaultVideoPoster()
            if (bitmap != null) {
                return bitmap
            }
        }

        return null
    }

    override fun getVideoLoadingProgressView(): View? {
        for (client in chainWebChromeClient) {
            val view = client.getVideoLoadingProgressView()
            if (view != null) {
                return view
            }
        }

        return null
    }

    fun getViewerCustomViewCallback(): CustomViewCallback? {
        return viewerCallback
    }

    /**
     * The same callback goes to every handler, so more than one handler may answer it.
     */
    override fun getVisitedHistory(callback: ValueCallback<Array<String>>) {
        for (client in chainWebChromeClient) {
            client.getVisitedHistory(callback)
        }
    }

    /**
     * Only acts outside viewer mode, because in viewer mode the full-screen view is tracked
     * through viewerCallback instead.
     */
    fun hideCustomView() {
        if (!inViewer) {
            customViewHandler.hideCustomView()
        }
    }

    fun isCustomViewShowing(): Boolean {
        return customViewHandler.isCustomViewShowing()
    }

    fun isInViewer(): Boolean {
        return inViewer
    }

    fun linkWebView(webView: AppWebView) {
        webViewRef = WeakReference(webView)
    }

    override fun onCloseWindow(view: WebView?) {
        for (client in chainWebChromeClient) {
            client.onCloseWindow(view)
        }
    }

    override fun onConsoleMessage(message: String?, lineNumber: Int, sourceID: String?) {
        for (client in chainWebChromeClient) {
            client.onConsoleMessage(message, lineNumber, sourceID)
        }
    }

    /**
     * A handler returning true consumes the message and later handlers are skipped; false means no
     * handler took it.
     */
    override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
        for (client in chainWebChromeClient) {
            if (client.onConsoleMessage(consoleMessage)) {
                return true
            }
        }

        return false
    }

    override fun onCreateWindow(
        view: WebView, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message?
    ): Boolean {
        // Handlers get first refusal; the foreground check and consent dialog run only if none of
        // them returns true.
        for (client in chainWebChromeClient) {
            if (client.onCreateWindow(view, isDialog, isUserGesture, resultMsg)) {
                return true
            }
        }

        val webView = view as? AppWebView
        // A null view, a view that is not an AppWebView, or a background one declines the popup
        // with false.
        if (webView?.isForeground() != true) {
            return false
        }

        if (isUserGesture) {
            onCreateWindowImpl(view, resultMsg)
        } else {
            // Popups without a user gesture need the user's consent first
            val listener =
                DialogInterface.OnClickListener { _, which -> if (which == DialogInterface.BUTTON_POSITIVE && !webView.isDestroyed()) onCreateWindowImpl(view, resultMsg) else resultMsg?.sendToTarget() }
            // One listener serves both buttons. Allow opens the window unless the web view was
            // destroyed while the dialog was up. Block, or a destroyed view, sends resultMsg with
            // no transport web view set. Not cancelable, so the message is always answered by a
            // button.
            AlertDialog.Builder(view.context).setMessage(R.string.popup_window_attempt)
                .setPositiveButton(R.string.webview_allow, listener)
                .setNegativeButton(R.string.webview_block, listener).setCancelable(false).create()
                .show()
        }

        // True on both branches, even while the dialog is still pending, because resultMsg is
        // answered later from the listener.
        return true
    }

    fun onCreateWindowImpl(view: WebView, resultMsg: Message?) {
        // A null message, or an obj that is not a WebViewTransport, returns without sending
        // anything.
        val transport = resultMsg?.obj?.let {
            it as? WebView.WebViewTransport
        } ?: return
        val newWebView = WebView(view.context)
        // The new window is never shown: the page it opens loads in this web view, and the window is let go.
        newWebView.webViewClient = object : WebViewClient() {
            @Deprecated("Deprecated in Java")
            override fun shouldOverrideUrlLoading(popup: WebView?, url: String?): Boolean {
                // The popup's first navigation is loaded in the opener instead. The destroy is
                // posted so it runs after this callback returns rather than while the popup is
                // still inside it.
                url?.let { view.loadUrl(it) }
                view.post { newWebView.destroy() }
                return true
            }
        }
        transport.webView = newWebView
        // Sending the message hands newWebView to the engine as the new window, which leads to the
        // override above being called with the target URL.
        resultMsg?.sendToTarget()
    }

    override fun onExceededDatabaseQuota(
        url: String?,
        databaseIdentifier: String?,
        currentQuota: Long,
        estimatedSize: Long,
        totalUsedQuota: Long,
        quotaUpdater: WebStorage.QuotaUpdater?
    ) {
        for (client in chainWebChromeClient) {
            client.onExceededDatabaseQuota(
                url,
                databaseIdentifier,
                currentQuota,
                estimatedSize,
                totalUsedQuota,
                quotaUpdater
            )
        }
        // Always called after the chain, whatever the handlers did with quotaUpdater.
        WebStorageSizeManager.getInstance().onExceededDatabaseQuota(
            url,
            databaseIdentifier,
            currentQuota,
            estimatedSize,
            totalUsedQuota,
            quotaUpdater
        )
    }

    override fun onGeolocationPermissionsHidePrompt() {
        for (client in chainWebChromeClient) {
            client.onGeolocationPermissionsHidePrompt()
        }
    }

    override fun onGeolocationPermissionsShowPrompt(
        origin: String?, callback: GeolocationPermissions.Callback?
    ) {
        for (client in chainWebChromeClient) {
            client.onGeolocationPermissionsShowPrompt(origin, callback)
        }
    }

    /**
     * The chain is notified first; the handler is told only outside viewer mode.
     */
    override fun onHideCustomView() {
        for (client in chainWebChromeClient) {
            client.onHideCustomView()
        }
        if (!inViewer) {
            customViewHandler.onHideCustomView()
        }
    }

    override fun onJsAlert(
        view: WebView?, url: String?, message: String?, result: JsResult?
    ): Boolean {
        for (client in chainWebChromeClient) {
            if (client.onJsAlert(view, url, message, result)) {
                return true
            }
        }
        
        // With no view or no context, false lets the WebView use its default dialog.
        val context = view?.context ?: return false
        // Uses the context if it is an Activity, otherwise unwraps one ContextWrapper level; a
        // base that is not an Activity yields null, which is passed on to JsDialogs as is.
        val activity = if (context is Activity) context else (context as ContextWrapper).baseContext as? Activity
        return JsDialogs.onJsAlert(activity, view, url, message, result)
    }

    override fun onJsBeforeUnload(
        view: WebView?,
        url: String?,
        message: String?,
        result: JsResult?
    ): Boolean {
        for (client in chainWebChromeClient) {
            if (client.onJsBeforeUnload(view, url, message, result)) {
                return true
            }
        }

        val context = view?.context ?: return false
        // Same Activity lookup as onJsAlert, used for the before-unload dialog.
        val activity = if (context is Activity) context else (context as ContextWrapper).baseContext as? Activity
        return JsDialogs.onJsBeforeUnload(activity, view, url, message, result)
    }

    override fun onJsConfirm(
        view: WebView?, url: String?, message: String?, result: JsResult?
    ): Boolean {
        for (client in chainWebChromeClient) {
            if (client.onJsConfirm(view, url, message, result)) {
                return true
            }
        }

        val context = view?.context ?: return false
        // Same Activity lookup, used for the confirm dialog.
        val activity = if (context is Activity) context else (context as ContextWrapper).baseContext as? Activity
        return JsDialogs.onJsConfirm(activity, view, url, message, result)
    }

    override fun onJsPrompt(
        view: WebView?,
        url: String?,
        message: String?,
        defaultValue: String?,
        result: JsPromptResult?
    ): Boolean {
        for (client in chainWebChromeClient) {
            if (client.onJsPrompt(view, url, message, defaultValue, result)) {
                return true
            }
        }

        val context = view?.context ?: return false
        // Same Activity lookup; defaultValue is passed through to JsDialogs as the prompt's
        // initial text.
        val activity = if (context is Activity) context else (context as ContextWrapper).baseContext as? Activity
        return JsDialogs.onJsPrompt(activity, view, url, message, defaultValue, result)
    }

    override fun onJsTimeout(): Boolean {
        for (client in chainWebChromeClient) {
            if (client.onJsTimeout()) {
                return true
            }
        }

        return false
    }

    /**
     * Every handler is notified, and none can stop the grant below.
     */
    override fun onPermissionRequest(request: PermissionRequest?) {
        for (client in chainWebChromeClient) {
            client.onPermissionRequest(request)
        }

        // Grant protected media playback when it is among the requested resources
        request?.resources?.forEach { resource ->
            if (resource == PermissionRequest.RESOURCE_PROTECTED_MEDIA_ID) {
                request.grant(arrayOf(PermissionRequest.RESOURCE_PROTECTED_MEDIA_ID))
                // Returns after the first match, so a resource listed twice is granted once. Other
                // requested resources are not granted here and are left to the handlers.
                return
            }
        }
    }

    override fun onPermissionRequestCanceled(request: PermissionRequest?) {
        for (client in chainWebChromeClient) {
            client.onPermissionRequestCanceled(request)
        }
    }

    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        for (client in chainWebChromeClient) {
            client.onProgressChanged(view, newProgress)
        }
    }

    override fun onReceivedIcon(view: WebView?, icon: Bitmap?) {
        for (client in chainWebChromeClient) {
            client.onReceivedIcon(view, icon)
        }
    }

    override fun onReceivedTitle(view: WebView?, title: String?) {
        for (client in chainWebChromeClient) {
            client.onReceivedTitle(view, title)
        }
    }

    override fun onReceivedTouchIconUrl(
        view: WebView?, url: String?, precomposed: Boolean
    ) {
        for (client in chainWebChromeClient) {
            client.onReceivedTouchIconUrl(view, url, precomposed)
        }
    }

    override fun onRequestFocus(view: WebView?) {
        for (client in chainWebChromeClient) {
            client.onRequestFocus(view)
        }
    }

    override fun onShowCustomView(
        view: View?, requestedOrientation: Int, viewerCustomViewCallback: CustomViewCallback?
    ) {
        // Chain first; after that, nothing is shown unless a linked web view is in the foreground.
        for (client in chainWebChromeClient) {
            client.onShowCustomView(view, requestedOrientation, viewerCustomViewCallback)
        }

        val webView = webViewRef?.get()
        if (webView?.isForeground() != true) return

        val context = webView.context ?: return
        val activity = if (context is Activity) context else (context as ContextWrapper).baseContext as? Activity
        if (inViewer) {
            // In viewer mode the callback is kept and an event with true is posted;
            // removeViewerCustomViewCallback later releases it.
            this@BaseWebChromeClient.viewerCallback = viewerCustomViewCallback
            EventBus.post(KWEvent.ViewerVideoFullScreenEvent(true))
        } else {
            // The web view must be attached to a ViewGroup parent here, because the cast does not
            // allow for any other parent.
            customViewHandler.onShowCustomView(
                activity,
                webView.parent as ViewGroup,
                webView,
                view,
                viewerCustomViewCallback
            )
        }
    }

    @Suppress("DEPRECATION")
    override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
        // Handlers receive this two-argument call and then the three-argument one below with
        // SCREEN_ORIENTATION_SENSOR, so each handler sees both calls.
        for (client in chainWebChromeClient) {
            client.onShowCustomView(view, callback)
        }
        this.onShowCustomView(
            view, ActivityInfo.SCREEN_ORIENTATION_SENSOR, callback
        )
    }

    override fun onShowFileChooser(
        webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?, fileChooserParams: FileChooserParams?
    ): Boolean {
        // No default chooser exists: false when no handler claims the request.
        for (client in chainWebChromeClient) {
            if (client.onShowFileChooser(webView, filePathCallback, fileChooserParams)) {
                return true
            }
        }

        return false
    }

    /**
     * Both short overloads fill the missing arguments with null and end in the three-argument
     * version, which only forwards to the chain.
     */
    fun openFileChooser(uploadMsg: ValueCallback<Uri>) {
        this.openFileChooser(uploadMsg, null)
    }

    fun openFileChooser(
        uploadMsg: ValueCallback<Uri>, acceptType: String?
    ) {
        this.openFileChooser(uploadMsg, acceptType, null)
    }

    override fun openFileChooser(
        uploadMsg: ValueCallback<Uri>, acceptType: String?, capture: String?
    ) {
        for (client in chainWebChromeClient) {
            client.openFileChooser(uploadMsg, acceptType, capture)
        }
    }

    fun removeViewerCustomViewCallback() {
        // Any exception from onCustomViewHidden is swallowed, so the field is always cleared
        // afterwards.
        try {
            viewerCallback?.onCustomViewHidden()
        } catch (e: Exception) {
        }
        viewerCallback = null
    }

    fun removeWebChromeClient(webChromeClient: IWebChromeClient) {
        chainWebChromeClient.remove(webChromeClient)
    }

    fun setInViewer(isInViewer: Boolean) {
        this.inViewer = isInViewer
    }

    fun setViewerCustomViewCallback(viewerCallback: CustomViewCallback?) {
        this.viewerCallback = viewerCallback
    }

    /**
     * Not an override; it only forwards the message to every handler in order.
     */
    fun setupAutoFill(message: Message?) {
        for (client in chainWebChromeClient) {
            client.setupAutoFill(message)
        }
    }
}
