package com.obnevik.kakaowebtoon.framework.webview.webkit;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ClientCertRequest;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.HttpAuthHandler;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebStorage;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.jalvania.webview.webkit.IWebCustomClient;
import com.obnevik.kakaowebtoon.log.Logger;

/**
 * This class override the {@link IWebViewClient}
 * and {@link IWebChromeClient} to add log.
 */
abstract class WebViewBridgeFragment extends Fragment implements IWebViewClient, IWebChromeClient, IWebCustomClient {
    /**
     * Notify of the need to update the URL.
     * 이 콜백은 뒤로/앞으로가기을 수행할 때 변경된 URL정보를 제공
     */
    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        // Only logs. Subclasses override this to react to back/forward navigation or reloads,
        // where isReload is true.
        Logger.INSTANCE.info(Logger.Tag.WEB_VIEW, "Call : doUpdateVisitedHistory(WebView view, String url, boolean isReload) - %s %s", url, isReload);
    }

    /**
     * 더 이상 이 콜백을 사용하지 않음. 더이상 보지 않음.
     */
    @TargetApi(Build.VERSION_CODES.ECLAIR_MR1)
    @Override
    public Bitmap getDefaultVideoPoster() {
        Logger.INSTANCE.info(Logger.Tag.WEB_VIEW, "Call : getDefaultVideoPoster()");
        // Returning null leaves the WebView to use its own default poster.
        return null;
    }

    /**
     * 더 이상 이 콜백을 사용하지 않음. 더이상 보지 않음.
     */
    @TargetApi(Build.VERSION_CODES.ECLAIR_MR1)
    @Override
    public View getVideoLoadingProgressView() {
        Logger.INSTANCE.info(Logger.Tag.WEB_VIEW, "Call : getVideoLoadingProgressView()");
        // Returning null keeps the WebView's default view while video buffers.
        return null;
    }

    /**
     * 더 이상 이 콜백을 사용하지 않음. 더이상 보지 않음.
     */
    @TargetApi(Build.VERSION_CODES.ECLAIR_MR1)
    @Override
    public void getVisitedHistory(ValueCallback<String[]> valueCallback) {
        Logger.INSTANCE.info(Logger.Tag.WEB_VIEW, "Call : getVisitedHistory(ValueCallback<String[]> callback)");
    }

    /**
     * Notify the host application to close the given WebView and remove it
     * from the view system if necessary. At this point, WebCore has stopped
     * any loading in this window and has removed any cross-scripting ability
     * in javascript.
     *
     * @param window The WebView that needs to be closed.
     */
    @Override
    public void onCloseWindow(WebView window) {
        // Nothing is detached here. A subclass that created the window must remove it itself.
        Logger.INSTANCE.info(Logger.Tag.WEB_VIEW, "Call : onCloseWindow(WebView window)");
    }

    /**
     * 콘솔 기능은 없음. (logger 파일을 찾아볼 것)
     */
    @Override
    @Deprecated
    public final void onConsoleMessage(String message, int lineNumber, String sourceID) {
        // Marked final so subclasses cannot override the String overload; only the ConsoleMessage
        // form stays open to them.
        Logger.INSTANCE.info(Logger.Tag.WEB_VIEW, "Call : onConsoleMessage(String message, int lineNumber, String sourceID)");
    }

    /**
     * 콘솔 기능은 없음. (logger 파일을 찾아볼 것)
     */
    @TargetApi(Build.VERSION_CODES.FROYO)
    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // Only the message text is logged; source and line are dropped. Returning false lets
        // WebView also print the message to its own log.
        Logger.INSTANCE.info(Logger.Tag.WEB_VIEW, "Call : onConsoleMessage(ConsoleMessage consoleMessage) - %s", consoleMessage.message());
        return false;
    }

    /**
     * 이 곳에서 Webview 의 setting 할것을 설정할 수도있다.
     */
    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        Logger.INSTANCE.info(Logger.Tag.WEB_VIEW, "Call : onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg)");
        // Returning false tells WebView that no window was made, so window.open and
        // target="_blank" requests get no new window and resultMsg is never sent.
        return false;
    }

    /**
     * 더 이상 이 콜백을 사용하지 않음. 더이상 보지 않음.
     */
    @Deprecated
    @TargetApi(Build.VERSION_CODES.ECLAIR)
    @Override
    public void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota, long estimatedDatabaseSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
        Logger.INSTANCE.info(Logger.Tag.WEB_VIEW, "Call : onExceededDatabaseQuota(String url, String databaseIdentifier, long quota, long estimatedDatabaseSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater)");
        // Grants no extra space. The new quota equals the current one, so the page's database
        // cannot grow past it.
        quotaUpdater.updateQuota(quota);  //현재 쿼타 용량을 사용하도록 업데이트
    }

    /**
     * 폼 재전송 요청 시 호출되는 콜백. 폼 데이터는 다시 전송하지 않는다.
     */
    @Override
    public void onFormResubmission(WebView view, Message dontResend, Message resend) {
        Logger.INSTANCE.info(Logger.Tag.WEB_VIEW, "Call : onFormResubmission(WebView view, Message dontResend, Message resend)");
        // The POST data is never replayed. Sending dontResend answers the request so the
        // navigation does not stay pending.
        dontResend.sendToTarget(); //재전송하지 않음
    }

    /**
     * 더 이상 이 콜백을 사용하지 않음. 더이상 보지 않음.
     */
    @TargetApi(Build.VERSION_CODES.ECLAIR)
    @Override
    public void onGeolocationPermissionsHidePrompt() {
        Logger.INSTANCE.info(Logger.Tag.WEB_VIEW, "Call : onGeolocationPermissionsHidePrompt()");
    }
    /**
     * 더 이상 이 콜백을 사용하지 않음. 더이상 보지 않음.
     */
    @TargetApi(Build.VERSION_CODES.ECLAIR)
    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        Logger.INSTANCE.info(Logger.Tag.WEB_VIEW, "Call : onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback)");
    }

    /**
     * 사용하지 않음. 이 콜백이 오면 웹쪽 이슈로 봐야 함.
     */
    @TargetApi(Build.VERSION_CODES.ECLAIR_MR1)
    @Override
    public void onHideCustomView() {
        Logger.INSTANCE.info(Logger.Tag.WEB_VIEW, "Call : onHideCustomView()");
    }

    /**
     * 이 페이지에서 공통으로 필요할 경우 알림창을 표시한다.
     * onJsxxxx 함수는 alert창에서 공통부분을 override해서 처리해야 한다.
     */
    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // Returning false lets WebView show its own alert. A subclass showing a custom dialog must
        // return true and complete result.
        Logger.INSTANCE.info(Logger.Tag.WEB_VIEW, "Call : onJsAlert(WebView view, String url, String message, JsResult result) - %s", url);
        return false;
    }

    /**
     * Tell the client to display a javascript alert dialog.
     * documentation say leave javascript handling left to them
     */
    @Override
    public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
        Logger.INSTANCE.info(Logger.Tag.WEB_VIEW, "Call : onJsBeforeUnload(WebView view, String url, String message, JsResult result) - %s", url);
        // Returning false uses WebView's default beforeunload handling.
        return false;
    }

    /**
     * 이 페이지에서 공통으로 필요할 경우 알림창을 표시한다.
     * onJsxxxx 함수는 alert창에서 공통부분을 override해서 처리해야 한다.
     */
    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        Logger.INSTANCE.info(Logger.Tag.WEB_VIEW, "Call : onJsConfirm(WebView view, String url, String message, JsResult result) - %s", url);
        // Returning false uses the default confirm dialog. A custom dialog must return true and
        // call result.confirm() or result.cancel().
        return false;
    }

    /**
     * 이 페이지에서 공통으로 필요할 경우 알림창을 표시한다.
     * onJsxxxx 함수는 alert창에서 공통부분을 override해서 처리해야 한다.
     */
    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        Logger.INSTANCE.info(Logger.Tag.WEB_VIEW, "Call : onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) - %s", url);
        // Returning false uses the default prompt, prefilled with defaultValue.
        return false;
    }


    /**
     * 더 이상 이 콜백을 사용하지 않음. 더이상 보지 않음.
     */
    @Override
    @Deprecated
    @TargetApi(Build.VERSION_CODES.ECLAIR_MR1)
    public boolean onJsTimeout(){
        // Returning true asks WebView to interrupt the long-running script.
        Logger.INSTANCE.info(Logger.Tag.WEB_VIEW, "Call : onJsTimeout()");
        return true;
    }

    /**
     * 웹페이지에서 필요한 resource를 서버로 부터 다운받을 때 호출되는 콜백
     */
    @Override
    public void onLoadResource(WebView view, String url) {
        // Fires once per resource, so this runs many times per page. Keep overrides cheap.
        Logger.INSTANCE.info(Logger.Tag.WEB_VIEW, "Call : onLoadResource(WebView view, String url) - %s", url);
    }

    /**
     * 페이지의 DOM에 로딩이 끝나고나서 잠시 visible 상태를 변경할 때 호출됨
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onPageCommitVisible(WebView view, String url) {
        // API 23 and up: logs when the new page's content is first committed for drawing.
        Logger.INSTANCE.info(Logger.Tag.WEB_VIEW, "Call : onPageCommitVisible(WebView view, String url) - %s", url);
    }

    /**
     * 웹페이지가 종료되었을 때 호출되는 콜백
     */
    @Override
    public void onPageFinished(WebView view, String url, boolean pageStarted) {
        // Only url is logged; pageStarted is passed through for subclasses to use.
        Logger.INSTANCE.info(Logger.Tag.WEB_VIEW, "Call : onPageFinished(WebView view, String url, boolean pageStarted) - %s", url);
    }

    /**
     * 웹페이지가 시작되었을때 호출되는 콜백
     */
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        Logger.INSTANCE.info(Logger.Tag.WEB_VIEW, "Call : onPageStarted(WebView view, String url, Bitmap favicon) - %s", url);
    }

    /**
     * Permission requests from the page are always denied.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onPermissionRequest(PermissionRequest request) {
        Logger.INSTANCE.info(Logger.Tag.WEB_VIEW, "Call : onPermissionRequest(PermissionRequest request)");
        // Every requested resource, such as camera or microphone, is denied unless a subclass
        // overrides this.
        request.deny();
    }

    /**
     * Called when a permission request has been canceled.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onPermissionRequestCanceled(PermissionRequest request) {
        Logger.INSTANCE.info(Logger.Tag.WEB_VIEW, "Call : onPermissionRequestCanceled(PermissionRequest request)");
    }

    /**
     * 문서 로딩이 완료되었는지를 newProgress 페이지 로딩상태 - 100%면 완료 , 0이면 시작.
     */
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // newProgress runs from 0 to 100. It is not logged, so repeated calls produce identical
        // log lines.
        Logger.INSTANCE.info(Logger.Tag.WEB_VIEW, "Call : onProgressChanged(WebView view, int newProgress)");
    }

    /**
     * 더 이상 이 콜백을 사용하지 않음. 더이상 보지 않음.
     */
    @Deprecated
    @TargetApi(Build.VERSION_CODES.ECLAIR_MR1)
    @Override
    public void onReachedMaxAppCacheSize(long spaceNeeded, long quota, WebStorage.QuotaUpdater quotaUpdater) {
        Logger.INSTANCE.info(Logger.Tag.WEB_VIEW, "Call : onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater)");
        // As with the database quota, the cap stays at the current quota and spaceNeeded is
        // ignored.
        quotaUpdater.updateQuota(quota);
    }

    /**
     * Notify chrome client that client cert request should be handled.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
        Logger.INSTANCE.info(Logger.Tag.WEB_VIEW, "Call : onReceivedClientCertRequest(WebView view, ClientCertRequest request)");
        // No client certificate is offered, so servers that require one reject the connection.
        request.cancel();
    }

    /**
     * 더 이상 이 콜백을 사용하지 않음. 더이상 보지 않음.
     */
    @Deprecated
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Pre-API-23 callback, reported for the main frame only.
        Logger.INSTANCE.info(Logger.Tag.WEB_VIEW, "Call : onReceivedError(WebView view, int errorCode, String description, String failingUrl) - %d %s %s", errorCode, description, failingUrl);
    }

    /**
     * 수신 에러
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onReceivedError(WebView webview, WebResourceRequest request, WebResourceError error) {
        // Also fires for subresources, so an error here does not mean the page itself failed.
        Logger.INSTANCE.info(Logger.Tag.WEB_VIEW, "Call : onReceivedError(WebView view, WebResourceRequest request, WebResourceError error)");
    }

    /**
     * webview에서 모든 http 인증 과정시 호출됨
     *
     * @see WebViewClient#onReceivedHttpAuthRequest(WebView, HttpAuthHandler, String, String)
     */
    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        Logger.INSTANCE.info(Logger.Tag.WEB_VIEW, "Call : onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) - %s %s", host, realm);
        // No credentials are supplied, so pages behind HTTP auth do not load.
        handler.cancel();
    }

    /**
     * @see WebViewClient#onReceivedHttpError(WebView, WebResourceRequest, WebResourceResponse)
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        // Called for HTTP status 400 and above; the response body is ignored.
        Logger.INSTANCE.info(Logger.Tag.WEB_VIEW, "Call : onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse)");
    }

    /**
     * 파비콘 수신
     *
     * @see WebChromeClient#onReceivedIcon(WebView, Bitmap)
     */
    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
        Logger.INSTANCE.info(Logger.Tag.WEB_VIEW, "Call :  onReceivedIcon(WebView view, Bitmap icon)");
    }

    /**
     * @see WebViewClient#onReceivedLoginRequest(WebView, String, String, String)
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    @Override
    public void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
        Logger.INSTANCE.info(Logger.Tag.WEB_VIEW, "Call : onReceivedLoginRequest(WebView view, String realm, String account, String args)");
    }

    /**
     * @see WebViewClient#onReceivedSslError(WebView, SslErrorHandler, SslError)
     */
    @TargetApi(Build.VERSION_CODES.FROYO)
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        Logger.INSTANCE.info(Logger.Tag.WEB_VIEW, "Call : onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) - %s", error.toString());
        // Here every certificate error stops the load and proceed() is not called, so pages with
        // invalid certificates are not shown.
        handler.cancel();
    }

    /**
     * 페이지의 타이틀이 결정될 때 호출되는 콜백
     * 콜백을 이용해서 타이틀을 페이지단에 표시할 수도 있다.
     */
    @Override
    public void onReceivedTitle(WebView view, String title) {
        Logger.INSTANCE.info(Logger.Tag.WEB_VIEW, "Call : onReceivedTitle(WebView view, String title) - %s", title);
    }


    /**
     * 터치 아이콘 URL 수신
     */
    @TargetApi(Build.VERSION_CODES.ECLAIR_MR1)
    @Override
    public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
        Logger.INSTANCE.info(Logger.Tag.WEB_VIEW, "Call : onReceivedTouchIconUrl(WebView view, String url, boolean precomposed)");
    }

    /**
     * 렌더 프로세스가 종료되었을 때 호출됨.
     */
    @TargetApi(Build.VERSION_CODES.O)
    @Override
    public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        Logger.INSTANCE.info(Logger.Tag.WEB_VIEW, "Call : onRenderProcessGone(WebView view, RenderProcessGoneDetail detail)");
        // Returning false tells the system the renderer loss was not handled, so the app process
        // is killed. To survive, a subclass must return true and discard this WebView.
        return false;
    }

    /**
     * @see WebChromeClient#onRequestFocus(WebView)
     */
    @Override
    public void onRequestFocus(WebView view) {
        Logger.INSTANCE.info(Logger.Tag.WEB_VIEW, "Call : onRequestFocus(WebView view)");
    }

    /**
     * The scale of this WebView is changed.
     *
     * @param view     The WebView that initiated the callback.
     * @param oldScale The old scale factor
     * @param newScale The new scale factor
     */
    @Override
    public void onScaleChanged(WebView view, float oldScale, float newScale) {
        Logger.INSTANCE.info(Logger.Tag.WEB_VIEW, "Call : onScaleChanged(WebView view, float oldScale, float newScale)");
    }

    @Override
    public void onScrollAvailable(boolean scrollAvailable) {
        Logger.INSTANCE.info(Logger.Tag.WEB_VIEW, "Call : onScrollAvailable(boolean scrollAvailable)");

    }

    @Override
    public void onScrollChanged(WebView webView, int l, int t, int oldl, int oldt) {
        // l and t are the new scroll offsets; oldl and oldt are the previous ones. None are
        // logged.
        Logger.INSTANCE.info(Logger.Tag.WEB_VIEW, "Call : onScrollChanged(WebView view, int l, int t, int oldl, int oldt)");
    }

    @Override
    public void onSelectionDone(WebView view) {
        Logger.INSTANCE.info(Logger.Tag.WEB_VIEW, "Call : onSelectionDone(WebView view)");
    }

    @Override
    public void onSelectionStart(WebView view) {
        Logger.INSTANCE.info(Logger.Tag.WEB_VIEW, "Call : onSelectionStart(WebView view)");
    }

    /**
     * 더 이상 이 콜백을 사용하지 않음. 더이상 보지 않음.
     */
    @Deprecated
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void onShowCustomView(View view, int requestedOrientation, WebChromeClient.CustomViewCallback customViewCallback) {
        Logger.INSTANCE.info(Logger.Tag.WEB_VIEW, "Call : onShowCustomView(View view, int requestedOrientation, WebChromeClient.CustomViewCallback callback)");
    }

    /**
     * 사용하지 않음. 이 콜백이 오면 웹쪽 이슈로 봐야 함.
     */
    @TargetApi(Build.VERSION_CODES.ECLAIR_MR1)
    @Override
    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback customViewCallback) {
        Logger.INSTANCE.info(Logger.Tag.WEB_VIEW, "Call : onShowCustomView(View view, WebChromeClient.CustomViewCallback callback)");
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        Logger.INSTANCE.info(Logger.Tag.WEB_VIEW, "Call : onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams)");
        // Returning false means no chooser opens for the file input. Returning true instead
        // obliges calling filePathCallback exactly once, with null on cancel.
        return false;
    }

    /**
     * @see WebViewClient#onTooManyRedirects(WebView, Message, Message)
     */
    @Override
    public final void onTooManyRedirects(WebView view, Message cancelMsg, Message continueMsg) {
        Logger.INSTANCE.info(Logger.Tag.WEB_VIEW, "Call : onTooManyRedirects(WebView view, Message cancelMsg, Message continueMsg) - %s", cancelMsg);
        // Final, so redirect loops are always cancelled and subclasses cannot continue them.
        cancelMsg.sendToTarget();
    }

    /**
     * @see WebViewClient#onUnhandledKeyEvent(WebView, KeyEvent)
     */
    @Override
    public final void onUnhandledKeyEvent(WebView view, KeyEvent event) {
        // Final, so subclasses cannot observe unhandled key events; they are only logged.
        Logger.INSTANCE.info(Logger.Tag.WEB_VIEW, "Call : onUnhandledKeyEvent(WebView view, KeyEvent event)");
    }

    /**
     * 더 이상 이 콜백을 사용하지 않음. 더이상 보지 않음.
     */
    @Deprecated
    @Override
    public final void openFileChooser(ValueCallback<Uri> uploadFile) {
        // Final, so subclasses cannot answer this legacy picker; uploadFile is not called here.
        Logger.INSTANCE.info(Logger.Tag.WEB_VIEW, "Call : openFileChooser(ValueCallback<Uri> uploadFile)");
    }

    /**
     * 더 이상 이 콜백을 사용하지 않음. 더이상 보지 않음.
     */
    @Deprecated
    @Override
    public final void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType) {
        Logger.INSTANCE.info(Logger.Tag.WEB_VIEW, "Call : openFileChooser(ValueCallback<Uri> uploadFile, String acceptType)");
    }

    /**
     * 사용하지 않음.
     */
    @Deprecated
    @Override
    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
        Logger.INSTANCE.info(Logger.Tag.WEB_VIEW, "Call : openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture)");
        // Answers with null, meaning no file was chosen, so the page's input is released with
        // nothing selected.
        uploadFile.onReceiveValue(null);
    }

    @Override
    public void setupAutoFill(Message msg) {
        Logger.INSTANCE.info(Logger.Tag.WEB_VIEW, "Call : setupAutoFill(Message msg)");

    }

    /**
     * @see WebViewClient#shouldInterceptRequest(WebView, WebResourceRequest)
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest request) {
        Logger.INSTANCE.info(Logger.Tag.WEB_VIEW, "Call : shouldInterceptRequest(WebView view,WebResourceRequest request) - %s", request.getUrl());
        // Returning null lets WebView fetch the resource itself.
        return null;
    }

    /**
     * @see WebViewClient#shouldInterceptRequest(WebView, String)
     */
    @Deprecated
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
        Logger.INSTANCE.info(Logger.Tag.WEB_VIEW, "Call : shouldInterceptRequest(WebView view, String url) - %s", url);
        // Pre-API-21 path; behaves like the request-based overload.
        return null;
    }

    /**
     * @see WebViewClient#shouldOverrideKeyEvent(WebView, KeyEvent)
     */
    @Override
    public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
        Logger.INSTANCE.info(Logger.Tag.WEB_VIEW, "Call : shouldOverrideKeyEvent(WebView view, KeyEvent event)");
        // Returning false lets WebView process the key.
        return false;
    }

    /**
     * @see WebViewClient#shouldOverrideUrlLoading(WebView, WebResourceRequest)
     */
    @TargetApi(Build.VERSION_CODES.N)
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        Logger.INSTANCE.info(Logger.Tag.WEB_VIEW, "Call : shouldOverrideUrlLoading(WebView view, WebResourceRequest request) - %s", request.getUrl());
        // Returning false keeps every navigation inside this WebView; no scheme is handed to
        // another app here.
        return false;
    }

    /**
     * @see WebViewClient#shouldOverrideUrlLoading(WebView, String)
     */
    @Deprecated
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger.INSTANCE.info(Logger.Tag.WEB_VIEW, "Call : shouldOverrideUrlLoading(WebView view, String url) - %s", url);
        // Pre-API-24 path; behaves like the request-based overload.
        return false;
    }
}
