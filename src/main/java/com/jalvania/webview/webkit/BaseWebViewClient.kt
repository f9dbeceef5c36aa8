package com.jalvania.webview.webkit

import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Message
import android.view.KeyEvent
import android.webkit.ClientCertRequest
import android.webkit.HttpAuthHandler
import android.webkit.RenderProcessGoneDetail
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import com.jalvania.webview.WebViewUtils
import com.jalvania.webview.webkit.helper.UriSchemeProcessor
import com.jalvania.webview.webkit.helper.WebViewDialogHelper
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Each callback goes to every added IWebViewClient in the order they were added, then this class
 * applies its own handling: the loading status of an AppWebView, the dialogs of
 * WebViewDialogHelper and the scheme handling of UriSchemeProcessor. A client returning true (or a
 * response) ends the chain.
 */
internal class BaseWebViewClient : WebViewClient() {
    /**
     * Held weakly, so this client does not keep the chrome client alive.
     */
    private var webChromeClientRef: WeakReference<BaseWebChromeClient>? = null
    private val chainWebViewClient = CopyOnWriteArrayList<IWebViewClient>()

    fun linkWebChromeClient(webChromeClient: BaseWebChromeClient) {
        webChromeClientRef = WeakReference(webChromeClient)
    }

    fun addWebViewClient(webViewClient: IWebViewClient) {
        chainWebViewClient.add(webViewClient)
    }

    fun clear() {
        chainWebViewClient.clear()
    }

    override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
        chainWebViewClient.forEach { it.doUpdateVisitedHistory(view, url, isReload) }
    }

    override fun onFormResubmission(view: WebView?, dontResend: Message?, resend: Message?) {
        chainWebViewClient.forEach { it.onFormResubmission(view, dontResend, resend) }
        val appWebView = view as? AppWebView
        if (appWebView != null && appWebView.isForeground) {
            val activity = appWebView.context?.let { WebViewUtils.getActivityFromContext(it) }
            if (activity != null) {
                WebViewDialogHelper.onFormResubmission(activity, dontResend, resend) {}
                return
            }
        }
        // With no dialog possible the form is not posted again.
        dontResend?.sendToTarget()
    }

    override fun onLoadResource(view: WebView?, url: String?) {
        chainWebViewClient.forEach { it.onLoadResource(view, url) }
    }

    override fun onPageCommitVisible(view: WebView?, url: String?) {
        chainWebViewClient.forEach { it.onPageCommitVisible(view, url) }
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        chainWebViewClient.forEach { it.onPageStarted(view, url, favicon) }
        (view as? AppWebView)?.loadingStatus?.updateState(WebViewLoadingStatus.STARTED)
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        val loadingStatus = (view as? AppWebView)?.loadingStatus ?: return
        // The started flag is read before the state changes below.
        val pageStarted = loadingStatus.isStarted()
        chainWebViewClient.forEach { it.onPageFinished(view, url, pageStarted) }
        // A stop or error state is kept, so an error reported before finishing stays.
        if (!loadingStatus.isStop() && !loadingStatus.isError()) {
            loadingStatus.updateState(WebViewLoadingStatus.LOADED)
        }
    }

    override fun onReceivedClientCertRequest(view: WebView?, request: ClientCertRequest?) {
        chainWebViewClient.forEach { it.onReceivedClientCertRequest(view, request) }
        val activity = view?.context?.let { WebViewUtils.getActivityFromContext(it) }
        WebViewDialogHelper.onReceivedClientCertRequest(activity, view, request)
    }

    @Deprecated("Deprecated in Java")
    override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
        chainWebViewClient.forEach { it.onReceivedError(view, errorCode, description, failingUrl) }
        (view as? AppWebView)?.loadingStatus?.updateState(WebViewLoadingStatus.ERROR)
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        // Only main-frame errors count; they go through the legacy callback above.
        if (request?.isForMainFrame == true && error != null) {
            @Suppress("DEPRECATION")
            onReceivedError(view, error.errorCode, error.description?.toString(), request.url?.toString())
        }
    }

    override fun onReceivedHttpAuthRequest(view: WebView?, handler: HttpAuthHandler?, host: String?, realm: String?) {
        chainWebViewClient.forEach { it.onReceivedHttpAuthRequest(view, handler, host, realm) }
        val activity = view?.context?.let { WebViewUtils.getActivityFromContext(it) }
        if (activity == null) {
            handler?.cancel()
            return
        }
        WebViewDialogHelper.onReceivedHttpAuthRequest(activity, view, handler, host, realm)
    }

    override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
        chainWebViewClient.forEach { it.onReceivedHttpError(view, request, errorResponse) }
        if (request?.isForMainFrame == true) {
            (view as? AppWebView)?.loadingStatus?.updateState(WebViewLoadingStatus.ERROR)
        }
    }

    override fun onReceivedLoginRequest(view: WebView?, realm: String?, account: String?, args: String?) {
        chainWebViewClient.forEach { it.onReceivedLoginRequest(view, realm, account, args) }
    }

    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        chainWebViewClient.forEach { it.onReceivedSslError(view, handler, error) }
        // For security the load is never continued past an SSL error.
        handler?.cancel()
    }

    override fun onRenderProcessGone(view: WebView?, detail: RenderProcessGoneDetail?): Boolean {
        // The first client returning true takes over the crashed renderer; otherwise the system
        // ends the app.
        return chainWebViewClient.any { it.onRenderProcessGone(view, detail) }
    }

    override fun onScaleChanged(view: WebView?, oldScale: Float, newScale: Float) {
        chainWebViewClient.forEach { it.onScaleChanged(view, oldScale, newScale) }
    }

    override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
        @Suppress("DEPRECATION")
        return shouldInterceptRequest(view, request?.url?.toString())
    }

    @Deprecated("Deprecated in Java")
    override fun shouldInterceptRequest(view: WebView?, url: String?): WebResourceResponse? {
        // The first non-null response wins; null lets the WebView load the URL itself.
        chainWebViewClient.forEach { client ->
            client.shouldInterceptRequest(view, url)?.let { return it }
        }
        return null
    }

    override fun shouldOverrideKeyEvent(view: WebView?, event: KeyEvent?): Boolean {
        return chainWebViewClient.any { it.shouldOverrideKeyEvent(view, event) }
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        @Suppress("DEPRECATION")
        return shouldOverrideUrlLoading(view, request?.url?.toString())
    }

    @Deprecated("Deprecated in Java")
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        // A null URL is never overridden.
        if (url == null || view == null) return false
        if (chainWebViewClient.any { it.shouldOverrideUrlLoading(view, url) }) return true
        return UriSchemeProcessor.process(url, view, webChromeClientRef?.get())
    }
}
