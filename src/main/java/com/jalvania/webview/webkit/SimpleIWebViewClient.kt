/*
 * Gives every callback of IWebViewClient an empty default body, so an implementing class overrides
 * only the events it cares about and inherits a no-op for the rest. The callbacks that must return
 * something answer with the "not handled" value: false for renderer loss, key events and URL
 * loading, and null for request interception. Nothing here keeps state, so these defaults can be
 * mixed into any client without needing a particular call order.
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

internal interface SimpleIWebViewClient : IWebViewClient {

    override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
    }

    override fun onFormResubmission(view: WebView?, dontResend: Message?, resend: Message?) {
    }

    override fun onLoadResource(view: WebView?, url: String?) {
    }

    override fun onPageCommitVisible(view: WebView?, url: String?) {
    }

    override fun onPageFinished(view: WebView?, url: String?, pageStared : Boolean) {
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
    }

    override fun onReceivedClientCertRequest(view: WebView?, request: ClientCertRequest?) {
    }

    override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
    }

    override fun onReceivedHttpAuthRequest(
        view: WebView?,
        handler: HttpAuthHandler?,
        host: String?,
        realm: String?
    ) {
    }

    override fun onReceivedHttpError(
        view: WebView?,
        request: WebResourceRequest?,
        errorResponse: WebResourceResponse?
    ) {
    }

    override fun onReceivedLoginRequest(
        view: WebView?,
        realm: String?,
        account: String?,
        args: String?
    ) {
    }

    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
    }

    /**
     * Returning false reports that the loss of the render process was not handled here.
     */
    override fun onRenderProcessGone(view: WebView?, detail: RenderProcessGoneDetail?): Boolean {
        return false
    }

    override fun onScaleChanged(view: WebView?, oldScale: Float, newScale: Float) {
    }

    /**
     * Null supplies no substitute response, so the resource is fetched as usual.
     */
    override fun shouldInterceptRequest(view: WebView?, url: String?): WebResourceResponse? {
        return null
    }

    override fun shouldOverrideKeyEvent(view: WebView?, event: KeyEvent?): Boolean {
        return false
    }

    /**
     * False lets the web view load the URL itself rather than redirecting the navigation
     * elsewhere.
     */
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        return false
    }
}
