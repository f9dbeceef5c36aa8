/*
 * Supplies do-nothing defaults for every callback it overrides from IWebChromeClient, so an
 * implementer overrides only the hooks it cares about. Unit-returning hooks ignore their
 * arguments, and Boolean-returning hooks report false. None of the defaults touches the callback,
 * result or message objects it receives, so anything waiting on those gets an answer only if an
 * override gives one.
 */
package com.jalvania.webview.webkit

import android.graphics.Bitmap
import android.net.Uri
import android.os.Message
import android.view.View
import android.webkit.ConsoleMessage
import android.webkit.GeolocationPermissions
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView

interface SimpleIWebChromeClient : IWebChromeClient {
    override fun onProgressChanged(view: WebView?, newProgress: Int) {}
    override fun getVisitedHistory(callback: ValueCallback<Array<String>>?) {}
    override fun onReceivedIcon(view: WebView?, icon: Bitmap?) {}
    override fun onReceivedTitle(view: WebView?, title: String?) {}
    override fun onReceivedTouchIconUrl(view: WebView?, url: String?, precomposed: Boolean) {}
    /**
     * Returns false without calling filePathCallback, so this default delivers no file selection
     * back.
     */
    override fun onShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: WebChromeClient.FileChooserParams?
    ) = false

    override fun onShowCustomView(view: View?, callback: WebChromeClient.CustomViewCallback?) = false
    override fun onHideCustomView() = false
    override fun onRequestFocus(view: WebView?) = Unit
    override fun onCloseWindow(window: WebView?) = Unit
    /**
     * This hook, onJsConfirm, onJsPrompt and onJsBeforeUnload leave their result untouched,
     * neither confirming nor cancelling it.
     */
    override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?) = false
    override fun onJsConfirm(view: WebView?, url: String?, message: String?, result: JsResult?) = false
    override fun onJsPrompt(
        view: WebView?, url: String?, message: String?, defaultValue: String?, result: JsPromptResult?
    ) = false

    override fun onJsBeforeUnload(view: WebView?, url: String?, message: String?, result: JsResult?) = false
    /**
     * resultMsg is never sent, so by default no new WebView is handed back to the requester.
     */
    override fun onCreateWindow(
        view: WebView?, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message?
    ) = false

    override fun onGeolocationPermissionsShowPrompt(origin: String?, callback: GeolocationPermissions.Callback?) = Unit
    override fun onGeolocationPermissionsHidePrompt() = Unit
    /**
     * The request is neither granted nor denied here.
     */
    override fun onPermissionRequest(request: PermissionRequest?) = Unit
    override fun onPermissionRequestCanceled(request: PermissionRequest?) = Unit
    override fun onSelectionStart(view: WebView?) = Unit
    override fun onSelectionDone(view: WebView?) = Unit
    override fun onConsoleMessage(consoleMessage: ConsoleMessage?) = false
}
