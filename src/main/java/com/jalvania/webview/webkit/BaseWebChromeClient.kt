/*
 * Forwards WebChromeClient callbacks to a list of registered IWebChromeClient listeners, then
 * falls back to built-in handling. When a listener method returns a Boolean, the first listener
 * that returns true claims the event and stops further processing; the other callbacks go to every
 * listener in registration order. Built-in handling shows fullscreen custom views through
 * CustomViewHandler, opens popup windows, asking the user first when no gesture started them,
 * shows JavaScript dialogs through JsDialogs and grants protected media. An AppWebView must be
 * linked through linkWebView before custom views can be shown.
 */
package com.jalvania.webview.webkit

import android.app.AlertDialog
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
import android.webkit.WebView
import android.webkit.WebViewClient
import com.jalvania.webview.R
import com.jalvania.webview.WebViewUtils
import com.jalvania.webview.webkit.helper.CustomViewHandler
import com.jalvania.webview.webkit.helper.JsDialogs
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList

internal class BaseWebChromeClient : WebChromeClient() {

    /**
     * Held weakly so this client does not keep the view alive; it is null until linkWebView is
     * called.
     */
    private var webViewRef: WeakReference<AppWebView>? = null
    /**
     * Created on first use, which can be a call to isCustomViewShowing.
     */
    private val customViewHandler: CustomViewHandler by lazy { CustomViewHandler() }
    /**
     * Copy-on-write, so a listener can add or remove listeners while a callback is iterating; each
     * loop walks a snapshot.
     */
    private val chainWebChromeClient = CopyOnWriteArrayList<IWebChromeClient>()

    fun linkWebView(webView: AppWebView) {
        webViewRef = WeakReference(webView)
    }

    fun addWebChromeClient(webChromeClient: IWebChromeClient) {
        chainWebChromeClient.add(webChromeClient)
    }

    fun removeWebChromeClient(webChromeClient: IWebChromeClient) {
        chainWebChromeClient.remove(webChromeClient)
    }

    /**
     * Removes only the listeners; the linked view and any custom view are left as they are.
     */
    fun clear() {
        chainWebChromeClient.clear()
    }

    fun isCustomViewShowing(): Boolean {
        return customViewHandler.isCustomViewShowing()
    }

    fun hideCustomView() {
        customViewHandler.hideCustomView()
    }

    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        chainWebChromeClient.forEach { it.onProgressChanged(view, newProgress) }
    }

    override fun onReceivedTitle(view: WebView?, title: String?) {
        chainWebChromeClient.forEach { it.onReceivedTitle(view, title) }
    }

    override fun onReceivedIcon(view: WebView?, icon: Bitmap?) {
        chainWebChromeClient.forEach { it.onReceivedIcon(view, icon) }
    }

    override fun onReceivedTouchIconUrl(view: WebView?, url: String?, precomposed: Boolean) {
        chainWebChromeClient.forEach { it.onReceivedTouchIconUrl(view, url, precomposed) }
    }

    /**
     * A listener returning true takes the view over. Otherwise it is shown only while the linked
     * view is alive and in the foreground, and that view's parent must be a ViewGroup.
     */
    override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
        chainWebChromeClient.forEach { if (it.onShowCustomView(view, callback)) return }
        val webView = webViewRef?.get() ?: return
        if (!webView.isForeground) return
        val context = webView.context ?: return
        val activity = WebViewUtils.getActivityFromContext(context)
        customViewHandler.onShowCustomView(activity, webView.parent as ViewGroup, webView, view, callback)
    }

    @Suppress("OverridingDeprecatedMember")
    @Deprecated("Build.VERSION_CODES.JELLY_BEAN_MR2 (18)", ReplaceWith("onShowCustomView(view, callback)"))
    override fun onShowCustomView(view: View?, requestedOrientation: Int, callback: CustomViewCallback?) {
        // The requested orientation is dropped; the call goes to the newer overload.
        onShowCustomView(view, callback)
    }

    override fun onHideCustomView() {
        chainWebChromeClient.forEach { if (it.onHideCustomView()) return }
        // Reached only when no listener claimed the hide.
        customViewHandler.onHideCustomView()
    }

    override fun onCreateWindow(view: WebView?, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message?): Boolean {
        // A listener returning true takes ownership of resultMsg.
        chainWebChromeClient.forEach { if (it.onCreateWindow(view, isDialog, isUserGesture, resultMsg)) return true }
        // A view that is not an AppWebView, or one in the background, returns false, so no window
        // is opened.
        val activeWebView = (view as? AppWebView)?.let {
            if (!it.isForeground) return false
            it
        } ?: return false
        // A popup started by a user gesture opens at once; otherwise the dialog decides, and true
        // is returned because resultMsg is answered later.
        if (isUserGesture) {
            onCreateWindowImpl(activeWebView, resultMsg)
            return true
        }

        // Allow opens the window only if the view is not destroyed by then. Block, or a destroyed
        // view, sends the message back without setting a web view on its transport.
        val onClickListener = DialogInterface.OnClickListener { _, which ->
            if (which == DialogInterface.BUTTON_POSITIVE && !activeWebView.isDestroyed) {
                onCreateWindowImpl(activeWebView, resultMsg)
            } else {
                resultMsg?.sendToTarget()
            }
        }

        // show message dialog
        AlertDialog.Builder(activeWebView.context)
            .setMessage(R.string.popup_window_attempt)
            .setPositiveButton(R.string.webview_allow, onClickListener)
            .setNegativeButton(R.string.webview_block, onClickListener)
            .setCancelable(false)
            .create()
            .show()

        return true
    }

    /**
     * Returns without sending anything if the message carries no WebViewTransport. Otherwise the
     * new web view is handed over through the transport, and its first navigation reaches the
     * override below.
     */
    fun onCreateWindowImpl(view: WebView, resultMsg: Message?) {
        val transport = resultMsg?.obj as? WebView.WebViewTransport ?: return
        val newWebView = WebView(view.context)
        // The new window is never shown: the page it opens loads in this web view, and the window is let go.
        newWebView.webViewClient = object : WebViewClient() {
            @Deprecated("Deprecated in Java")
            override fun shouldOverrideUrlLoading(popup: WebView?, url: String?): Boolean {
                url?.let { view.loadUrl(it) }
                // Destruction is posted instead of done inline because the code is still inside
                // the new web view's own callback.
                view.post { newWebView.destroy() }
                return true
            }
        }
        transport.webView = newWebView
        resultMsg?.sendToTarget()
    }

    override fun onRequestFocus(view: WebView?) {
        chainWebChromeClient.forEach { it.onRequestFocus(view) }
    }

    override fun onCloseWindow(window: WebView?) {
        chainWebChromeClient.forEach { it.onCloseWindow(window) }
    }

    /**
     * Listeners go first. The built-in dialog needs a non-null view, context, url and result, and
     * returning false lets WebView show its default alert. onJsConfirm and onJsPrompt below follow
     * the same steps.
     */
    override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
        chainWebChromeClient.forEach { if (it.onJsAlert(view, url, message, result)) return true }
        if (view == null) return false
        val context = view.context ?: return false
        if (url == null || result == null) return false
        return JsDialogs.onJsAlert(WebViewUtils.getActivityFromContext(context), view, url, message, result)
    }

    override fun onJsConfirm(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
        chainWebChromeClient.forEach { if (it.onJsConfirm(view, url, message, result)) return true }
        if (view == null) return false
        val context = view.context ?: return false
        if (url == null || result == null) return false
        return JsDialogs.onJsConfirm(WebViewUtils.getActivityFromContext(context), view, url, message, result)
    }

    override fun onJsPrompt(view: WebView?, url: String?, message: String?, defaultValue: String?, result: JsPromptResult?): Boolean {
        chainWebChromeClient.forEach { if (it.onJsPrompt(view, url, message, defaultValue, result)) return true }
        if (view == null) return false
        val context = view.context ?: return false
        if (url == null || result == null) return false
        return JsDialogs.onJsPrompt(WebViewUtils.getActivityFromContext(context), view, url, message, defaultValue, result)
    }

    override fun onJsBeforeUnload(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
        chainWebChromeClient.forEach { if (it.onJsBeforeUnload(view, url, message, result)) return true }
        if (view == null) return false
        val context = view.context ?: return false
        // Unlike the other dialogs, this one does not need url, so only result is checked.
        if (result == null) return false
        return JsDialogs.onJsBeforeUnload(WebViewUtils.getActivityFromContext(context), message, result)
    }

    /**
     * Listeners are not asked; returning true lets long-running scripts go on.
     */
    override fun onJsTimeout(): Boolean {
        return true
    }

    override fun onGeolocationPermissionsShowPrompt(origin: String?, callback: GeolocationPermissions.Callback?) {
        chainWebChromeClient.forEach { it.onGeolocationPermissionsShowPrompt(origin, callback) }
    }

    override fun onGeolocationPermissionsHidePrompt() {
        chainWebChromeClient.forEach { it.onGeolocationPermissionsHidePrompt() }
    }

    /**
     * Every listener is notified first. After that, protected media is granted here whatever they
     * did, and other resources are left to the listeners.
     */
    override fun onPermissionRequest(request: PermissionRequest?) {
        chainWebChromeClient.forEach { it.onPermissionRequest(request) }
        // grant protected media playback when it is requested
        request?.resources?.let { resources ->
            for (allowedResource in resources) {
                if (PermissionRequest.RESOURCE_PROTECTED_MEDIA_ID == allowedResource) {
                    // Only the protected-media resource is granted, even if the request asked for
                    // others too.
                    request.grant(arrayOf(PermissionRequest.RESOURCE_PROTECTED_MEDIA_ID))
                    break
                }
            }
        }
    }

    override fun onPermissionRequestCanceled(request: PermissionRequest?) {
        chainWebChromeClient.forEach { it.onPermissionRequestCanceled(request) }
    }

    @Suppress("OverridingDeprecatedMember")
    @Deprecated("Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1 (15)", ReplaceWith("onConsoleMessage(consoleMessage)"))
    override fun onConsoleMessage(message: String?, lineNumber: Int, sourceID: String?) {
        // Wraps the old form as a LOG-level ConsoleMessage; a null message or source drops it.
        if (null != message && null != sourceID) ConsoleMessage(message, sourceID, lineNumber, ConsoleMessage.MessageLevel.LOG).let { consoleMessage ->
            onConsoleMessage(consoleMessage)
        }
    }

    override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
        chainWebChromeClient.forEach { if (it.onConsoleMessage(consoleMessage)) return true }
        // False lets WebView log the message itself.
        return false
    }

    override fun getVisitedHistory(callback: ValueCallback<Array<String>>?) {
        chainWebChromeClient.forEach { it.getVisitedHistory(callback) }
    }

    /**
     * False means no chooser is shown. A listener that returns true must later call
     * filePathCallback, or the page waits for it.
     */
    override fun onShowFileChooser(webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?, fileChooserParams: FileChooserParams?): Boolean {
        chainWebChromeClient.forEach { if (it.onShowFileChooser(webView, filePathCallback, fileChooserParams)) return true }
        return false
    }
}
