/*
 * Bundles the web view client, chrome client and custom client callbacks into one interface that
 * also carries the page's shared state: the BrowserWebView, its AppWebViewInfo and a JavaScript
 * interface object. The host drives it in order: onCreateWebView restores the info from a Bundle
 * and builds the JavaScript interface, onWebViewCreated stores the view, initialises it with the
 * info, registers a bridge as both clients and attaches the interface, onSaveWebViewInstanceState
 * writes the info back, and onDestroyWebView releases the interface. Most callbacks only log under
 * the tag "webView" and return the "not handled" answer. A few settle the request by refusing it:
 * a form is not resent, permissions are denied, and client certificate, HTTP auth and SSL error
 * requests are cancelled.
 */
package com.jalvania.webview.webkit

import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.os.Message
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.webkit.ClientCertRequest
import android.webkit.ConsoleMessage
import android.webkit.GeolocationPermissions
import android.webkit.HttpAuthHandler
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.PermissionRequest
import android.webkit.RenderProcessGoneDetail
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView

import androidx.core.os.BundleCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle

import com.jalvania.webview.BrowserWebView
import com.jalvania.webview.WebViewJavascriptInterface

/**
 * An interface cannot hold state, so each implementer must give these three properties real
 * backing storage for the bridge to keep anything between calls.
 */
internal interface WebViewBridge : IWebViewClient, IWebChromeClient, IWebCustomClient {

    /**
     * Set only by onWebViewCreated, so it stays null until that call has run.
     */
    var webView: BrowserWebView?
    var webViewInfo: AppWebViewInfo?

    var webViewJavascriptInterface: WebViewJavascriptInterface?

    fun getEnsureWebViewInfo(): AppWebViewInfo {
        // Copies the property into a local so the null check and the return act on the same value.
        // On the first call after an empty restore, a fresh AppWebViewInfo is created and stored,
        // and every later call returns that same instance.
        var webViewInfo = webViewInfo
        if (webViewInfo == null) {
            webViewInfo = AppWebViewInfo()
            this.webViewInfo = webViewInfo
        }
        return webViewInfo
    }

    override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
        Log.i("webView", "Call : doUpdateVisitedHistory(WebView view, String url, boolean isReload) - ${url}, $isReload")
    }

    /**
     * Builds a new interface object on each call; onCreateWebView keeps the one it gets in the
     * property.
     */
    fun getJavascriptInterface(fragment: Fragment) = WebViewJavascriptInterface(fragment)

    override fun getVisitedHistory(callback: ValueCallback<Array<String>>?) {
        Log.i("webView", "Call : getVisitedHistory(ValueCallback<String[]> callback)")
    }

    override fun onCloseWindow(window: WebView?) {
        Log.i("webView", "Call : onCloseWindow(WebView window)")
    }

    /**
     * False leaves the console message unconsumed, so it is also handled by whatever default
     * logging applies.
     */
    override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
        Log.i("webView", "Call : onConsoleMessage(ConsoleMessage consoleMessage) - $consoleMessage")
        return false
    }

    fun onCreateWebView(fragment: Fragment, savedInstanceState: Bundle?) {
        // A null Bundle, or one without this key, leaves webViewInfo null and overwrites any
        // earlier value; getEnsureWebViewInfo fills it in later. BundleCompat gives a typed read
        // that works across API levels.
        webViewInfo = savedInstanceState?.let { BundleCompat.getParcelable(it, KEY_WEBVIEW_INFO, AppWebViewInfo::class.java) }

        // Must run before onWebViewCreated, which attaches the interface only when this property
        // is non-null.
        webViewJavascriptInterface = getJavascriptInterface(fragment)
    }

    /**
     * False means no new window is created and resultMsg is never sent.
     */
    override fun onCreateWindow(view: WebView?, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message?): Boolean {
        Log.i("webView", "Call : onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg)")
        return false
    }

    /**
     * Calls clear on the old instance before the reference is dropped; a second call does nothing
     * because the safe call skips null.
     */
    fun onDestroyWebView() {
        webViewJavascriptInterface?.clear()
        webViewJavascriptInterface = null
    }

    override fun onFormResubmission(view: WebView?, dontResend: Message?, resend: Message?) {
        Log.i("webView", "Call : onFormResubmission(WebView view, Message dontResend, Message resend)")

        // Sending dontResend tells the web view not to post the form again; resend is never sent,
        // so a page reached by POST is never resubmitted.
        dontResend?.sendToTarget()
    }

    override fun onGeolocationPermissionsHidePrompt() {
        Log.i("webView", "Call : onGeolocationPermissionsHidePrompt()")
    }

    override fun onGeolocationPermissionsShowPrompt(origin: String?, callback: GeolocationPermissions.Callback?) {
        Log.i("webView", "Call : onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback)")
    }

    override fun onHideCustomView(): Boolean {
        Log.i("webView", "Call : onHideCustomView()")
        return false
    }

    /**
     * Each JS dialog callback returns false and never touches result, reporting the dialog as not
     * handled here.
     */
    override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
        Log.i("webView", "Call : onJsAlert(WebView view, String url, String message, JsResult result) - $url")
        return false
    }

    override fun onJsBeforeUnload(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
        Log.i("webView", "Call : onJsBeforeUnload(WebView view, String url, String message, JsResult result) - $url")
        return false
    }

    override fun onJsConfirm(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
        Log.i("webView", "Call : onJsConfirm(WebView view, String url, String message, JsResult result) - $url")
        return false
    }

    override fun onJsPrompt(view: WebView?, url: String?, message: String?, defaultValue: String?, result: JsPromptResult?): Boolean {
        Log.i("webView", "Call : onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) - ${url}")
        return false
    }

    override fun onLoadResource(view: WebView?, url: String?) {
        Log.i("webView", "Call : onLoadResource(WebView view, String url) - $url")
    }

    override fun onPageCommitVisible(view: WebView?, url: String?) {
        Log.i("webView", "Call : onPageCommitVisible(WebView view, String url) - $url")
    }

    override fun onPageFinished(view: WebView?, url: String?, pageStarted : Boolean) {
        Log.i("webView", "Call : onPageFinished(WebView view, String url, boolean pageStarted) - $url")
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        Log.i("webView", "Call : onPageStarted(WebView view, String url, Bitmap favicon) - $url")
    }

    override fun onPermissionRequest(request: PermissionRequest?) {
        Log.i("webView", "Call : onPermissionRequest(PermissionRequest request)")

        // PermissionRequest.deny refuses every resource the page asked for, such as the camera or
        // microphone, without prompting the user.
        request?.deny()
    }

    override fun onPermissionRequestCanceled(request: PermissionRequest?) {
        Log.i("webView", "Call : onPermissionRequestCanceled(PermissionRequest request)")
    }

    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        Log.i("webView", "Call : onProgressChanged(WebView view, int newProgress)")
    }

    override fun onReceivedClientCertRequest(view: WebView?, request: ClientCertRequest?) {
        Log.i("webView", "Call : onReceivedClientCertRequest(WebView view, ClientCertRequest request)")

        // Cancelling answers the request with no client certificate, so a server that requires one
        // will reject the connection.
        request?.cancel()
    }

    override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
        Log.i("webView", "Call : onReceivedError(WebView view, int errorCode, String description, String failingUrl) - $errorCode, $description, $failingUrl")
    }

    override fun onReceivedHttpAuthRequest(view: WebView?, handler: HttpAuthHandler?, host: String?, realm: String?) {
        Log.i("webView", "Call : onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) - $host, $realm")

        // Cancelling gives no credentials, so a page that needs HTTP auth fails to load instead of
        // prompting.
        handler?.cancel()
    }

    override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
        Log.i("webView", "Call : onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse)")
    }

    override fun onReceivedIcon(view: WebView?, icon: Bitmap?) {
        Log.i("webView", "Call :  onReceivedIcon(WebView view, Bitmap icon)")
    }

    override fun onReceivedLoginRequest(view: WebView?,realm: String?,account: String?,args: String?) {
        Log.i("webView", "Call : onReceivedLoginRequest(WebView view, String realm, String account, String args)")
    }

    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        Log.i("webView", "Call : onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) - $error")
        // 보안상의 이유로 handler.proceed()는 실행하지 않고 요청을 취소한다.
        handler?.cancel()
    }

    override fun onReceivedTitle(view: WebView?, title: String?) {
        Log.i("webView", "Call : onReceivedTitle(WebView view, String title) - $title")
    }

    override fun onReceivedTouchIconUrl(view: WebView?, url: String?, precomposed: Boolean) {
        Log.i("webView", "Call : onReceivedTouchIconUrl(WebView view, String url, boolean precomposed)")
    }

    /**
     * False reports that the loss of the render process was not handled here.
     */
    override fun onRenderProcessGone(view: WebView?, detail: RenderProcessGoneDetail?): Boolean {
        Log.i("webView", "Call : onRenderProcessGone(WebView view, RenderProcessGoneDetail detail)")
        return false
    }

    override fun onRequestFocus(view: WebView?) {
        Log.i("webView", "Call : onRequestFocus(WebView view)")
    }

    fun onSaveWebViewInstanceState(outState: Bundle) {
        // Stores webViewInfo even when it is null; a later onCreateWebView then reads null and
        // getEnsureWebViewInfo builds fresh info.
        outState.putParcelable(KEY_WEBVIEW_INFO, webViewInfo)
    }

    override fun onScaleChanged(view: WebView?, oldScale: Float, newScale: Float) {
        Log.i("webView", "Call : onScaleChanged(WebView view, float oldScale, float newScale)")
    }

    override fun onScrollAvailable(scrollAvailable: Boolean) {
        Log.i("webView", "Call : onScrollAvailable(boolean scrollAvailable)")
    }

    override fun onScrollChanged(view: WebView?, l: Int, t: Int, oldl: Int, oldt: Int) {
        Log.i("webView", "Call : onScrollChanged(WebView view, int l, int t, int oldl, int oldt)")
    }

    override fun onSelectionDone(view: WebView?) {
        Log.i("webView", "Call : onSelectionDone(WebView view)")
    }

    override fun onSelectionStart(view: WebView?) {
        Log.i("webView", "Call : onSelectionStart(WebView view)")
    }

    /**
     * False reports that no custom (for example fullscreen) view was shown.
     */
    override fun onShowCustomView(view: View?, callback: WebChromeClient.CustomViewCallback?): Boolean {
        Log.i("webView", "Call : onShowCustomView(View view, WebChromeClient.CustomViewCallback callback)")
        return false
    }

    /**
     * False reports that no chooser was opened, and filePathCallback is never invoked.
     */
    override fun onShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: WebChromeClient.FileChooserParams?
    ): Boolean {
        Log.i("webView", "Call : onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams)")
        return false
    }

    /**
     * The bridge passed in, which need not be this one, becomes both the web view client and the
     * chrome client. Calling getEnsureWebViewInfo before initializeWebView guarantees the info is
     * non-null. Because that call also stores the info, the webViewInfo later handed to the
     * JavaScript interface is that same instance; if onCreateWebView has not run, no interface is
     * attached.
     */
    fun onWebViewCreated(webView: BrowserWebView, webViewBridge: WebViewBridge, lifecycle: Lifecycle, isAutoPlayEnabled: Boolean = false) {
        this.webView = webView

        // Makes the view apply system window insets, such as the status bar, as padding.
        webView.fitsSystemWindows = true

        // WebView 상태 저장/복원
        webView.initializeWebView(getEnsureWebViewInfo(), lifecycle)

        // 자동 재생 여부 업데이트
        webView.expandWebViewSetting(isAutoPlayEnabled)

        webView.addWebViewClient(webViewBridge)
        webView.addWebChromeClient(webViewBridge)

        // Android->Javascript API 등록
        webViewJavascriptInterface?.add(webView, webViewInfo)
    }

    /**
     * Null supplies no substitute response, so the resource loads normally.
     */
    override fun shouldInterceptRequest(view: WebView?, url: String?): WebResourceResponse? {
        Log.i("webView", "Call : shouldInterceptRequest(WebView view, String url) - $url")
        return null
    }

    override fun shouldOverrideKeyEvent(view: WebView?, event: KeyEvent?): Boolean {
        Log.i("webView", "Call : shouldOverrideKeyEvent(WebView view, KeyEvent event)")
        return false
    }

    /**
     * False lets the web view load the URL itself.
     */
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        Log.i("webView", "Call : shouldOverrideUrlLoading(WebView view, String url) - $url")
        return false
    }

    companion object {
        /**
         * Used by both onSaveWebViewInstanceState and onCreateWebView, so the value must stay the
         * same for saved state to be found again.
         */
        const val KEY_WEBVIEW_INFO = "key.webview.info"
    }
}
