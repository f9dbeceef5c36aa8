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
    fun doUpdateVisitedHistory(view: WebView?, str: String?, z: Boolean)
    fun onFormResubmission(view: WebView?, message: Message?, message2: Message?)
    fun onLoadResource(view: WebView?, str: String?)
    fun onPageCommitVisible(webView: WebView?, str: String?)
    fun onPageFinished(view: WebView?, str: String?, isStarted: Boolean)
    fun onPageStarted(view: WebView?, str: String?, bitmap: Bitmap?)
    fun onReceivedClientCertRequest(webView: WebView?, clientCertRequest: ClientCertRequest?)
    fun onReceivedError(webView: WebView?, i: Int, str: String?, str2: String?)
    fun onReceivedError(webView: WebView?, webResourceRequest: WebResourceRequest, webResourceError: WebResourceError)
    fun onReceivedHttpAuthRequest(webView: WebView?, httpAuthHandler: HttpAuthHandler?, str: String?, str2: String?)
    fun onReceivedHttpError(webView: WebView?, webResourceRequest: WebResourceRequest, webResourceResponse: WebResourceResponse?)
    fun onReceivedLoginRequest(webView: WebView?, str: String?, str2: String?, str3: String?)
    fun onReceivedSslError(view: WebView?, sslErrorHandler: SslErrorHandler?, sslError: SslError?)
    fun onRenderProcessGone(view: WebView?, renderProcessGoneDetail: RenderProcessGoneDetail?): Boolean
    fun onSafeBrowsingHit(webView: WebView?, webResourceRequest: WebResourceRequest?, i: Int, safeBrowsingResponse: SafeBrowsingResponse?)
    fun onScaleChanged(view: WebView?, f: Float, f2: Float)
    fun onTooManyRedirects(webView: WebView?, message: Message?, message2: Message?)
    fun onUnhandledKeyEvent(webView: WebView?, keyEvent: KeyEvent?)
    fun shouldInterceptRequest(view: WebView?, webResourceRequest: WebResourceRequest?): WebResourceResponse?
    fun shouldInterceptRequest(view: WebView?, str: String?): WebResourceResponse?
    fun shouldOverrideKeyEvent(webView: WebView?, keyEvent: KeyEvent?): Boolean
    fun shouldOverrideUrlLoading(view: WebView, webResourceRequest: WebResourceRequest?): Boolean
    fun shouldOverrideUrlLoading(view: WebView, str: String?): Boolean
}
