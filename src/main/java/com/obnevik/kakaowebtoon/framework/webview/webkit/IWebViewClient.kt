/*
 * No member has a body, so each implementer must define every callback. The older and newer
 * platform forms of the error, request-interception and URL-override callbacks are separate
 * members, and each one must be implemented.
 */
package com.obnevik.kakaowebtoon.framework.webview.webkit

import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Message
import android.view.KeyEvent
import android.webkit.ClientCertRequest
import android.webkit.HttpAuthHandler
import android.webkit.RenderProcessGoneDetail
import android.webkit.SafeBrowsingResponse
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView

/**
 * A client that BaseWebViewClient forwards each WebViewClient callback to, in the order the
 * clients were added. Its members are the callbacks BaseWebViewClient forwards, with their
 * signatures.
 */
interface IWebViewClient {
    fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean)
    fun onFormResubmission(view: WebView?, dontResend: Message?, resend: Message?)
    fun onLoadResource(view: WebView?, url: String?)
    fun onPageCommitVisible(webView: WebView?, url: String?)
    fun onPageFinished(view: WebView?, url: String?, isStarted: Boolean)
    fun onPageStarted(view: WebView?, url: String?, bitmap: Bitmap?)
    fun onReceivedClientCertRequest(webView: WebView?, clientCertRequest: ClientCertRequest?)
    /**
     * The errorCode form is the older platform callback. The request form also reports errors on
     * subresources, not only on the main page.
     */
    fun onReceivedError(webView: WebView?, errorCode: Int, description: String?, failingUrl: String?)
    fun onReceivedError(webView: WebView?, webResourceRequest: WebResourceRequest, webResourceError: WebResourceError)
    fun onReceivedHttpAuthRequest(webView: WebView?, httpAuthHandler: HttpAuthHandler?, host: String?, realm: String?)
    fun onReceivedHttpError(webView: WebView?, webResourceRequest: WebResourceRequest, webResourceResponse: WebResourceResponse?)
    fun onReceivedLoginRequest(webView: WebView?, realm: String?, account: String?, args: String?)
    /**
     * The load does not go on until proceed or cancel is called on the handler.
     */
    fun onReceivedSslError(view: WebView?, sslErrorHandler: SslErrorHandler?, sslError: SslError?)
    /**
     * False tells WebView the loss was not handled, and the platform then ends the app's process.
     * True means the client has dealt with the dead WebView.
     */
    fun onRenderProcessGone(view: WebView?, renderProcessGoneDetail: RenderProcessGoneDetail?): Boolean
    /**
     * safeBrowsingResponse must be answered with showInterstitial, proceed or backToSafety.
     */
    fun onSafeBrowsingHit(webView: WebView?, webResourceRequest: WebResourceRequest?, threatType: Int, safeBrowsingResponse: SafeBrowsingResponse?)
    fun onScaleChanged(view: WebView?, oldScale: Float, newScale: Float)
    fun onTooManyRedirects(webView: WebView?, cancelMsg: Message?, continueMsg: Message?)
    fun onUnhandledKeyEvent(webView: WebView?, keyEvent: KeyEvent?)
    /**
     * A non-null response is used in place of a network load, while null lets WebView load
     * normally. WebView calls this off the main thread.
     */
    fun shouldInterceptRequest(view: WebView?, webResourceRequest: WebResourceRequest?): WebResourceResponse?
    fun shouldInterceptRequest(view: WebView?, url: String?): WebResourceResponse?
    fun shouldOverrideKeyEvent(webView: WebView?, keyEvent: KeyEvent?): Boolean
    /**
     * True stops WebView from loading the URL itself, and false lets it load.
     */
    fun shouldOverrideUrlLoading(view: WebView, webResourceRequest: WebResourceRequest?): Boolean
    fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean
}
