/*
 * Sits between an Android WebView and a list of registered IWebViewClient listeners, forwarding
 * each WebView callback to them in the order they were added. After forwarding, it applies its own
 * default handling. That handling updates the loading status of an AppWebView, shows dialogs
 * through helper objects when the view can reach an Activity, and passes unhandled requests and
 * URLs to RequestExceptions and UriSchemeProcessor. In callbacks that return a value, the first
 * listener that claims the event wins and the rest are skipped. A linked BaseWebChromeClient is
 * held weakly and passed along to the SSL dialog and the URL scheme processor.
 */
package com.obnevik.kakaowebtoon.framework.webview.webkit

import android.annotation.TargetApi
import android.app.Activity
import android.content.ContextWrapper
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
import android.webkit.WebViewClient

import com.jalvania.trevi.ad.webview.helper.ClientCertRequestDialog
import com.jalvania.webview.webkit.helper.WebViewDialogHelper
import com.obnevik.kakaowebtoon.framework.webview.webkit.helper.HttpAuthRequestDialog
import com.obnevik.kakaowebtoon.framework.webview.webkit.helper.RequestExceptions
import com.obnevik.kakaowebtoon.framework.webview.webkit.helper.SslErrorDialog
import com.obnevik.kakaowebtoon.framework.webview.webkit.helper.UriSchemeProcessor

import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList

class BaseWebViewClient : WebViewClient() {
    /**
     * Held weakly so this client does not keep the chrome client alive; get() may return null, and
     * that null is passed on as is.
     */
    private var webChromeClientRef: WeakReference<BaseWebChromeClient>? = null
    /**
     * Each loop iterates a snapshot, so a listener may add or remove listeners during a callback
     * without a ConcurrentModificationException. Adding the same listener twice makes it receive
     * every callback twice.
     */
    private val chainWebViewClient = CopyOnWriteArrayList<IWebViewClient>()

    fun addWebViewClient(webViewClient: IWebViewClient) {
        this.chainWebViewClient.add(webViewClient)
    }

    /**
     * Removes only the listeners; the linked chrome client stays.
     */
    fun clear() {
        this.chainWebViewClient.clear()
    }

    override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
        for (it in this.chainWebViewClient) {
            it.doUpdateVisitedHistory(view, url, isReload)
        }
    }

    fun linkWebChromeClient(webChromeClient: BaseWebChromeClient) {
        // A second call replaces the earlier link.
        this.webChromeClientRef = WeakReference(webChromeClient)
    }

    override fun onFormResubmission(view: WebView?, dontResend: Message?, resend: Message?) {
        for (it in this.chainWebViewClient) {
            it.onFormResubmission(view, dontResend, resend)
        }
        // A dialog is offered only for an AppWebView in the foreground; otherwise the dontResend
        // message is sent, declining the resubmission.
        val appWebView = view as? AppWebView
        if (appWebView != null && appWebView.isForeground()) {
            var context = appWebView.context ?: return
            if (context !is Activity) {
                // Unwraps only one ContextWrapper level; if the base is still not an Activity, the
                // safe cast below passes null to the helper.
                context = (context as ContextWrapper).baseContext
            }
            // Both messages go to the helper and neither is sent here, so the helper decides
            // between them.
            WebViewDialogHelper.onFormResubmission(context as? Activity, dontResend, resend) {}
            return
        }
        dontResend?.sendToTarget()
    }

    override fun onLoadResource(view: WebView?, url: String?) {
        for (it in this.chainWebViewClient) {
            it.onLoadResource(view, url)
        }
    }

    override fun onPageCommitVisible(webView: WebView?, url: String?) {
        for (it in this.chainWebViewClient) {
            it.onPageCommitVisible(webView, url)
        }
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        // For a plain WebView, listeners are not told about the finished page at all, unlike in
        // onPageStarted.
        val appWebView = view as? AppWebView ?: return
        val loadingStatus = appWebView.getLoadingStatus()
        for (it in this.chainWebViewClient) {
            // The started flag is read before the state change below, so listeners see the status
            // as it was before this finish.
            it.onPageFinished(view, url, loadingStatus.isStarted())
        }
        // A stopped or failed load keeps its state instead of being overwritten with 2.
        if (!loadingStatus.isStop() && !loadingStatus.isError()) {
            loadingStatus.updateState(2)
        }
    }

    override fun onPageStarted(view: WebView?, url: String?, bitmap: Bitmap?) {
        for (it in this.chainWebViewClient) {
            it.onPageStarted(view, url, bitmap)
        }
        val appWebView = view as? AppWebView ?: return
        // Listeners run first, so they see the status before it moves to 1.
        appWebView.getLoadingStatus().updateState(1)
    }

    override fun onReceivedClientCertRequest(webView: WebView?, clientCertRequest: ClientCertRequest?) {
        for (it in this.chainWebViewClient) {
            it.onReceivedClientCertRequest(webView, clientCertRequest)
        }
        // Without a context, the method returns after the listeners and shows no dialog.
        var context = webView?.context ?: return
        if (context !is Activity) {
            context = (context as ContextWrapper).baseContext
        }
        ClientCertRequestDialog.onReceivedClientCertRequest(context as? Activity, webView, clientCertRequest)
    }

    override fun onReceivedError(webView: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
        for (it in this.chainWebViewClient) {
            it.onReceivedError(webView, errorCode, description, failingUrl)
        }
        val appWebView = webView as? AppWebView ?: return
        // The status is set to 32 whatever state it held before.
        appWebView.getLoadingStatus().updateState(32)
    }

    @TargetApi(23)
    override fun onReceivedError(webView: WebView?, webResourceRequest: WebResourceRequest, webResourceError: WebResourceError) {
        for (it in this.chainWebViewClient) {
            it.onReceivedError(webView, webResourceRequest, webResourceError)
        }
        // Errors on subresources reach only the listeners. A main-frame error is routed into the
        // older overload, so listeners receive that error a second time through the older
        // callback.
        if (webResourceRequest.isForMainFrame) {
            onReceivedError(webView, webResourceError.errorCode, webResourceError.description.toString(), webResourceRequest.url.toString())
        }
    }

    override fun onReceivedHttpAuthRequest(webView: WebView?, httpAuthHandler: HttpAuthHandler?, host: String?, realm: String?) {
        for (it in this.chainWebViewClient) {
            it.onReceivedHttpAuthRequest(webView, httpAuthHandler, host, realm)
        }
        var context = webView?.context ?: return
        if (context !is Activity) {
            context = (context as ContextWrapper).baseContext
        }
        HttpAuthRequestDialog.onReceivedHttpAuthRequest(context as? Activity, webView, httpAuthHandler, host, realm)
    }

    @TargetApi(23)
    override fun onReceivedHttpError(webView: WebView?, webResourceRequest: WebResourceRequest, webResourceResponse: WebResourceResponse?) {
        for (it in this.chainWebViewClient) {
            it.onReceivedHttpError(webView, webResourceRequest, webResourceResponse)
        }
        // Only main-frame HTTP errors change the status, and unlike onReceivedError they are not
        // forwarded a second time.
        if (webResourceRequest.isForMainFrame) {
            val appWebView = webView as? AppWebView ?: return
            appWebView.getLoadingStatus().updateState(32)
        }
    }

    override fun onReceivedLoginRequest(webView: WebView?, realm: String?, account: String?, args: String?) {
        for (it in this.chainWebViewClient) {
            it.onReceivedLoginRequest(webView, realm, account, args)
        }
    }

    override fun onReceivedSslError(view: WebView?, sslErrorHandler: SslErrorHandler?, sslError: SslError?) {
        for (it in this.chainWebViewClient) {
            it.onReceivedSslError(view, sslErrorHandler, sslError)
        }
        val appWebView = view as? AppWebView
        // A background view cancels the SSL error and abandons the load; a foreground one hands
        // this client and the chrome client to the dialog for the decision.
        if (appWebView != null && appWebView.isForeground()) {
            var context = appWebView.context ?: return
            if (context !is Activity) {
                context = (context as ContextWrapper).baseContext
            }
            SslErrorDialog.onReceivedSslError(context as? Activity, view, sslErrorHandler, sslError, this, webChromeClientRef?.get())
            return
        }
        sslErrorHandler?.cancel()
    }

    @TargetApi(26)
    override fun onRenderProcessGone(view: WebView?, renderProcessGoneDetail: RenderProcessGoneDetail?): Boolean {
        for (it in this.chainWebViewClient) {
            // Stops at the first listener that reports it handled the crash; returning false tells
            // WebView the app did not handle it.
            if (it.onRenderProcessGone(view, renderProcessGoneDetail)) {
                return true
            }
        }
        return false
    }

    override fun onSafeBrowsingHit(webView: WebView?, webResourceRequest: WebResourceRequest?, threatType: Int, safeBrowsingResponse: SafeBrowsingResponse?) {
        // Listeners are not consulted here; only the platform default runs.
        super.onSafeBrowsingHit(webView, webResourceRequest, threatType, safeBrowsingResponse)
    }

    override fun onScaleChanged(view: WebView?, oldScale: Float, newScale: Float) {
        for (it in this.chainWebViewClient) {
            it.onScaleChanged(view, oldScale, newScale)
        }
    }

    override fun onTooManyRedirects(webView: WebView?, cancelMsg: Message?, continueMsg: Message?) {
        // Only listeners are notified; neither message is sent here.
        for (it in this.chainWebViewClient) {
            it.onTooManyRedirects(webView, cancelMsg, continueMsg)
        }
    }

    override fun onUnhandledKeyEvent(webView: WebView?, keyEvent: KeyEvent?) {
        super.onUnhandledKeyEvent(webView, keyEvent)
    }

    fun removeWebViewClient(webViewClient: IWebViewClient) {
        this.chainWebViewClient.remove(webViewClient)
    }

    @TargetApi(21)
    override fun shouldInterceptRequest(view: WebView?, webResourceRequest: WebResourceRequest?): WebResourceResponse? {
        for (it in this.chainWebViewClient) {
            val shouldInterceptRequest = it.shouldInterceptRequest(view, webResourceRequest)
            // The first non-null response is served, and later listeners are not asked.
            if (shouldInterceptRequest != null) {
                return shouldInterceptRequest
            }
        }
        // Falls through to the String overload, which asks every listener again with the URL form
        // before RequestExceptions.
        return shouldInterceptRequest(view, webResourceRequest?.getUrl().toString())
    }

    override fun shouldInterceptRequest(view: WebView?, url: String?): WebResourceResponse? {
        for (it in this.chainWebViewClient) {
            val shouldInterceptRequest = it.shouldInterceptRequest(view, url)
            if (shouldInterceptRequest != null) {
                return shouldInterceptRequest
            }
        }
        return RequestExceptions.shouldInterceptRequest(view, url)
    }

    override fun shouldOverrideKeyEvent(webView: WebView?, keyEvent: KeyEvent?): Boolean {
        for (it in this.chainWebViewClient) {
            if (it.shouldOverrideKeyEvent(webView, keyEvent)) {
                return true
            }
        }
        return false
    }

    @TargetApi(24)
    override fun shouldOverrideUrlLoading(view: WebView, webResourceRequest: WebResourceRequest?): Boolean {
        for (it in this.chainWebViewClient) {
            if (it.shouldOverrideUrlLoading(view, webResourceRequest)) {
                return true
            }
        }
        // As with requests, listeners are consulted twice, once in each form, before
        // UriSchemeProcessor.
        return shouldOverrideUrlLoading(view, webResourceRequest?.getUrl().toString())
    }

    override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
        // A null URL lets the WebView load normally without asking any listener.
        if (url == null) {
            return false
        }
        for (it in this.chainWebViewClient) {
            if (it.shouldOverrideUrlLoading(view, url)) {
                return true
            }
        }
        // UriSchemeProcessor makes the final decision, and the chrome client it receives may be
        // null.
        return UriSchemeProcessor.process(url, view, webChromeClientRef?.get())
    }
}
