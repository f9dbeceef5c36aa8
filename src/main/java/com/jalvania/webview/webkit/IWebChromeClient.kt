/*
 * Declares the WebChromeClient callbacks with the same parameters as the platform class. The
 * callbacks that return a value in the platform return Boolean here too. So do onShowCustomView
 * and onHideCustomView, which return nothing in the platform, so a client can claim those as well.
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

/**
 * The WebChromeClient callbacks that BaseWebChromeClient passes on to each client added through
 * BrowserWebView.addWebChromeClient. A client returning true from a Boolean callback has handled
 * it, and BaseWebChromeClient then skips the other clients and its own handling.
 */
interface IWebChromeClient {
    fun onProgressChanged(view: WebView?, newProgress: Int)

    fun getVisitedHistory(callback: ValueCallback<Array<String>>?)

    fun onReceivedIcon(view: WebView?, icon: Bitmap?)

    fun onReceivedTitle(view: WebView?, title: String?)

    fun onReceivedTouchIconUrl(view: WebView?, url: String?, precomposed: Boolean)

    /**
     * A client returning true takes over the chooser and must hand filePathCallback the chosen
     * Uris, or null on cancel; the WebView opens no new chooser until it does.
     */
    fun onShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: WebChromeClient.FileChooserParams?
    ): Boolean

    fun onShowCustomView(view: View?, callback: WebChromeClient.CustomViewCallback?): Boolean

    fun onHideCustomView(): Boolean

    fun onRequestFocus(view: WebView?)

    fun onCloseWindow(window: WebView?)

    /**
     * Returning true means the client shows the dialog itself and must end it through
     * result.confirm or result.cancel, since the page's script waits for that answer.
     */
    fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean

    fun onJsConfirm(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean

    /**
     * Likewise, the entered text goes back through result.confirm.
     */
    fun onJsPrompt(view: WebView?, url: String?, message: String?, defaultValue: String?, result: JsPromptResult?): Boolean

    fun onJsBeforeUnload(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean

    /**
     * Returning true means the client builds the new window and passes its WebView back through
     * resultMsg.
     */
    fun onCreateWindow(view: WebView?, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message?): Boolean

    /**
     * The page gets its answer for origin only through callback.invoke.
     */
    fun onGeolocationPermissionsShowPrompt(origin: String?, callback: GeolocationPermissions.Callback?)

    fun onGeolocationPermissionsHidePrompt()

    /**
     * The page gets its answer only through request.grant or request.deny.
     */
    fun onPermissionRequest(request: PermissionRequest?)

    fun onPermissionRequestCanceled(request: PermissionRequest?)

    fun onSelectionStart(view: WebView?)

    fun onSelectionDone(view: WebView?)

    fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean
}
