/*
 * Declares the WebViewClient callbacks of a chained client; BaseWebViewClient calls every added
 * client before its own handling, and the request-based overloads of shouldInterceptRequest and
 * shouldOverrideUrlLoading reach a client as a plain URL string.
 */
package com.jalvania.webview.webkit

import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Message
import android.view.KeyEvent
import android.webkit.ClientCertRequest
import android.webkit.HttpAuthHandler
import android.webkit.RenderProcessGoneDetail
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView

/**
 * The WebViewClient callbacks that BaseWebViewClient passes on to each client added through
 * BrowserWebView.addWebViewClient. A Boolean or non-null answer stops the chain.
 * onPageFinished also tells whether the page had reported its start.
 */
interface IWebViewClient {
    fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean)

    /**
     * After every client has run, BaseWebViewClient still answers the resubmission itself, by a
     * dialog or by sending dontResend.
     */
    fun onFormResubmission(view: WebView?, dontResend: Message?, resend: Message?)

    fun onLoadResource(view: WebView?, url: String?)

    fun onPageCommitVisible(view: WebView?, url: String?)

    /**
     * Reaches clients only when the view is an AppWebView with a loadingStatus; pageStarted is
     * read before the state turns LOADED.
     */
    fun onPageFinished(view: WebView?, url: String?, pageStarted: Boolean)

    fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?)

    fun onReceivedClientCertRequest(view: WebView?, request: ClientCertRequest?)

    /**
     * Called for main-frame errors only; the newer request-based error callback arrives here
     * converted to code, description and URL strings.
     */
    fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?)

    /**
     * BaseWebViewClient cancels the handler when no activity is found, otherwise shows its own
     * dialog.
     */
    fun onReceivedHttpAuthRequest(view: WebView?, handler: HttpAuthHandler?, host: String?, realm: String?)

    fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?)

    fun onReceivedLoginRequest(view: WebView?, realm: String?, account: String?, args: String?)

    /**
     * BaseWebViewClient cancels the handler after every client has run.
     */
    fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?)

    /**
     * The first true stops later clients from being asked and is what the WebView receives.
     */
    fun onRenderProcessGone(view: WebView?, detail: RenderProcessGoneDetail?): Boolean

    fun onScaleChanged(view: WebView?, oldScale: Float, newScale: Float)

    /**
     * The first non-null response is returned at once and later clients are not asked.
     */
    fun shouldInterceptRequest(view: WebView?, url: String?): WebResourceResponse?

    fun shouldOverrideKeyEvent(view: WebView?, event: KeyEvent?): Boolean

    /**
     * Called only with a non-null view and URL; when every client returns false,
     * UriSchemeProcessor decides.
     */
    fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean
}
