/*
 * Lists the chrome callbacks one client receives, each matching a WebChromeClient method by name
 * and arguments. In WebChromeClient, a true return from the Boolean callbacks means the client
 * handled the event itself.
 */
package net.daum.android.webtoon.framework.webview.webkit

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
import android.webkit.WebStorage
import android.webkit.WebView

/**
 * A client that BaseWebChromeClient forwards each WebChromeClient callback to, in the order the
 * clients were added. Its members are the callbacks BaseWebChromeClient forwards, with the
 * nullability that client passes them on with; the video poster and progress view are read as
 * properties.
 */
interface IWebChromeClient {
    /**
     * Null is allowed; WebChromeClient's own default also returns null.
     */
    val defaultVideoPoster: Bitmap?
    val videoLoadingProgressView: View?
    fun getVisitedHistory(callback: ValueCallback<Array<String>>?)
    fun onCloseWindow(view: WebView?)
    /**
     * This is the older console form, with the text, line and source passed separately instead of
     * as a ConsoleMessage.
     */
    fun onConsoleMessage(message: String?, lineNumber: Int, sourceID: String?)
    fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean
    /**
     * When a window is created, resultMsg is how the new WebView is handed back to the page.
     */
    fun onCreateWindow(view: WebView?, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message?): Boolean
    /**
     * WebStorageSizeManager has methods of the same shape that answer each quota request with the
     * current quota.
     */
    fun onExceededDatabaseQuota(url: String?, databaseIdentifier: String?, currentQuota: Long, estimatedSize: Long, totalUsedQuota: Long, quotaUpdater: WebStorage.QuotaUpdater?)
    fun onGeolocationPermissionsHidePrompt()
    fun onGeolocationPermissionsShowPrompt(origin: String?, callback: GeolocationPermissions.Callback?)
    fun onHideCustomView()
    /**
     * When one of these JS dialog callbacks returns true, the result must be confirmed or
     * cancelled, or the page stays blocked.
     */
    fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean
    fun onJsBeforeUnload(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean
    fun onJsConfirm(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean
    fun onJsPrompt(view: WebView?, url: String?, message: String?, defaultValue: String?, result: JsPromptResult?): Boolean
    fun onJsTimeout(): Boolean
    fun onPermissionRequest(request: PermissionRequest?)
    fun onPermissionRequestCanceled(request: PermissionRequest?)
    /**
     * newProgress runs from 0 to 100.
     */
    fun onProgressChanged(view: WebView?, newProgress: Int)
    fun onReceivedIcon(view: WebView?, icon: Bitmap?)
    fun onReceivedTitle(view: WebView?, title: String?)
    fun onReceivedTouchIconUrl(view: WebView?, url: String?, precomposed: Boolean)
    fun onRequestFocus(view: WebView?)
    fun onShowCustomView(view: View?, requestedOrientation: Int, viewerCustomViewCallback: WebChromeClient.CustomViewCallback?)
    fun onShowCustomView(view: View?, callback: WebChromeClient.CustomViewCallback?)
    /**
     * After returning true, filePathCallback must be called once, with the chosen URIs or null.
     */
    fun onShowFileChooser(webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?, fileChooserParams: WebChromeClient.FileChooserParams?): Boolean
    fun openFileChooser(uploadMsg: ValueCallback<Uri>?, acceptType: String?, capture: String?)
    fun setupAutoFill(message: Message?)
    fun onReachedMaxAppCacheSize(spaceNeeded: Long, quota: Long, quotaUpdater: WebStorage.QuotaUpdater?)
    fun onSelectionDone(view: WebView?)
    fun onSelectionStart(view: WebView?)
    /**
     * The three openFileChooser overloads take a callback for a single Uri rather than for an
     * array.
     */
    fun openFileChooser(uploadFile: ValueCallback<Uri>?)
    fun openFileChooser(uploadFile: ValueCallback<Uri>?, acceptType: String?)
}
