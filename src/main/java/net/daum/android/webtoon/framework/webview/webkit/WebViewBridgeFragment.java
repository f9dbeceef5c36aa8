/*
 * Supplies a Fragment base in which every WebView client, chrome-client and custom callback logs
 * its call at info level under the WebView tag and then takes a fixed default. Subclasses override
 * only the callbacks they need, and the rest keep this behavior. Most defaults hand the decision
 * back to the WebView by returning false or null. Others answer the request directly: SSL errors,
 * HTTP auth and client-certificate requests are cancelled, permission requests are denied,
 * redirect loops and form reposts are stopped, and storage quotas are kept unchanged. No state is
 * held, so callbacks can arrive in any order.
 */
package net.daum.android.webtoon.framework.webview.webkit;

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
import com.obnevik.kakaowebtoon.framework.webview.webkit.IWebViewClient;

import net.daum.android.webtoon.framework.logger.Logger;

/**
 * Abstract and package-private, so only subclasses in this package use it; implementing all three
 * client interfaces lets one instance serve every callback role. Methods marked final keep their
 * logging-only or cancelling behavior in every subclass.
 */
abstract class WebViewBridgeFragment extends Fragment implements IWebViewClient, IWebChromeClient, IWebCustomClient {

    /**
     * Older variant that takes the raw URL string; returning false lets the WebView load the URL
     * itself rather than the app taking it over.
     */
    @Override
    @Deprecated
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger.info(Logger.Tag.WebView, "Call : shouldOverrideUrlLoading(WebView view, String url) - %s", url);
        return false;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.N)
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        Logger.info(Logger.Tag.WebView, "Call : shouldOverrideUrlLoading(WebView view, WebResourceRequest request) - %s", request.getUrl());
        return false;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        Logger.info(Logger.Tag.WebView, "Call : onPageStarted(WebView view, String url, Bitmap favicon) - %s", url);
    }

    /**
     * The pageStarted flag comes from IWebViewClient, not from the platform callback; this default
     * ignores it and logs only the URL.
     */
    @Override
    public void onPageFinished(WebView view, String url, boolean pageStarted) {
        Logger.info(Logger.Tag.WebView, "Call : onPageFinished(WebView view, String url, boolean pageStarted) - %s", url);
    }

    /**
     * Runs once per resource a page loads, so this log line can repeat many times for a single
     * page.
     */
    @Override
    public void onLoadResource(WebView view, String url) {
        Logger.info(Logger.Tag.WebView, "Call : onLoadResource(WebView view, String url) - %s", url);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onPageCommitVisible(WebView view, String url) {
        Logger.info(Logger.Tag.WebView, "Call : onPageCommitVisible(WebView view, String url) - %s", url);
    }

    /**
     * Returning null supplies no substitute response, so the WebView fetches the resource from the
     * network as usual.
     */
    @Override
    @Deprecated
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        Logger.info(Logger.Tag.WebView, "Call : shouldInterceptRequest(WebView view, String url) - %s", url);
        return null;
    }

    /**
     * Same null default as the string form, but it logs request.getUrl() from the full request.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        Logger.info(Logger.Tag.WebView, "Call : shouldInterceptRequest(WebView view,WebResourceRequest request) - %s", request.getUrl());
        return null;
    }

    /**
     * Sending cancelMsg to its target cancels the load, and continueMsg is never sent; because the
     * method is final, a subclass cannot choose to follow the redirects.
     */
    @Override
    public final void onTooManyRedirects(WebView view, Message cancelMsg, Message continueMsg) {
        Logger.info(Logger.Tag.WebView, "Call : onTooManyRedirects(WebView view, Message cancelMsg, Message continueMsg) - %s", cancelMsg);
        cancelMsg.sendToTarget();
    }

    /**
     * Older form with a numeric error code; it logs the code, description and URL and shows no
     * error page and starts no retry.
     */
    @Override
    @Deprecated
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Logger.info(Logger.Tag.WebView, "Call : onReceivedError(WebView view, int errorCode, String description, String failingUrl) - %d %s %s", errorCode, description, failingUrl);
    }

    /**
     * Logs no detail from request or error, so a subclass needing the failing URL or error code
     * has to override this.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        Logger.info(Logger.Tag.WebView, "Call : onReceivedError(WebView view, WebResourceRequest request, WebResourceError error)");
    }

    /**
     * Runs for HTTP status errors; logging only, and errorResponse is not inspected.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        Logger.info(Logger.Tag.WebView, "Call : onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse)");
    }

    /**
     * Sending dontResend tells the WebView not to post the form data again, so reloading a page
     * reached by POST does not resubmit; resend is never sent.
     */
    @Override
    public void onFormResubmission(WebView view, Message dontResend, Message resend) {
        Logger.info(Logger.Tag.WebView, "Call : onFormResubmission(WebView view, Message dontResend, Message resend)");
        dontResend.sendToTarget();
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        Logger.info(Logger.Tag.WebView, "Call : doUpdateVisitedHistory(WebView view, String url, boolean isReload) - %s %s", url, isReload);
    }

    /**
     * Cancelling the handler stops the load on any certificate error. error.toString() runs before
     * the cancel, so a null error would throw before the load is cancelled.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.FROYO)
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        Logger.info(Logger.Tag.WebView, "Call : onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) - %s", error.toString());
        handler.cancel();
    }

    /**
     * Calling cancel() declines the request, so no client certificate is sent to the server.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
        Logger.info(Logger.Tag.WebView, "Call : onReceivedClientCertRequest(WebView view, ClientCertRequest request)");
        request.cancel();
    }

    /**
     * Cancelling the handler gives the server no credentials for host and realm, so the protected
     * page does not load with authentication.
     */
    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        Logger.info(Logger.Tag.WebView, "Call : onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) - %s %s", host, realm);
        handler.cancel();
    }

    /**
     * Returning false lets the WebView handle the key event itself.
     */
    @Override
    public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
        Logger.info(Logger.Tag.WebView, "Call : shouldOverrideKeyEvent(WebView view, KeyEvent event)");
        return false;
    }

    /**
     * Final and logging only, so keys the WebView leaves unhandled end here and are not passed on.
     */
    @Override
    public final void onUnhandledKeyEvent(WebView view, KeyEvent event) {
        Logger.info(Logger.Tag.WebView, "Call : onUnhandledKeyEvent(WebView view, KeyEvent event)");
    }

    @Override
    public void onScaleChanged(WebView view, float oldScale, float newScale) {
        Logger.info(Logger.Tag.WebView, "Call : onScaleChanged(WebView view, float oldScale, float newScale)");
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    public void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
        Logger.info(Logger.Tag.WebView, "Call : onReceivedLoginRequest(WebView view, String realm, String account, String args)");
    }

    /**
     * Returning false tells the platform the render process loss was not handled, and the platform
     * then ends the app process; only a true return keeps the app alive.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.O)
    public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        Logger.info(Logger.Tag.WebView, "Call : onRenderProcessGone(WebView view, RenderProcessGoneDetail detail)");
        return false;
    }

    /**
     * Runs on each progress update but logs no progress value.
     */
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        Logger.info(Logger.Tag.WebView, "Call : onProgressChanged(WebView view, int newProgress)");
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        Logger.info(Logger.Tag.WebView, "Call : onReceivedTitle(WebView view, String title) - %s", title);
    }

    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
        Logger.info(Logger.Tag.WebView, "Call :  onReceivedIcon(WebView view, Bitmap icon)");
    }

    @Override
    @TargetApi(Build.VERSION_CODES.ECLAIR_MR1)
    public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
        Logger.info(Logger.Tag.WebView, "Call : onReceivedTouchIconUrl(WebView view, String url, boolean precomposed)");
    }

    /**
     * Logging only: the custom view, such as full-screen video, is not attached and callback is
     * not called.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.ECLAIR_MR1)
    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        Logger.info(Logger.Tag.WebView, "Call : onShowCustomView(View view, WebChromeClient.CustomViewCallback callback)");
    }

    /**
     * Older variant that also carries requestedOrientation; like the two-argument form it only
     * logs.
     */
    @Override
    @Deprecated
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void onShowCustomView(View view, int requestedOrientation, WebChromeClient.CustomViewCallback callback) {
        Logger.info(Logger.Tag.WebView, "Call : onShowCustomView(View view, int requestedOrientation, WebChromeClient.CustomViewCallback callback)");
    }

    @Override
    @TargetApi(Build.VERSION_CODES.ECLAIR_MR1)
    public void onHideCustomView() {
        Logger.info(Logger.Tag.WebView, "Call : onHideCustomView()");
    }

    /**
     * Returning false refuses the new window, so resultMsg is never sent and pages that open a
     * window get no new WebView.
     */
    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        Logger.info(Logger.Tag.WebView, "Call : onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg)");
        return false;
    }

    @Override
    public void onRequestFocus(WebView view) {
        Logger.info(Logger.Tag.WebView, "Call : onRequestFocus(WebView view)");
    }

    @Override
    public void onCloseWindow(WebView view) {
        Logger.info(Logger.Tag.WebView, "Call : onCloseWindow(WebView window)");
    }

    /**
     * Returning false lets the WebView show its own alert dialog and complete result itself.
     */
    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        Logger.info(Logger.Tag.WebView, "Call : onJsAlert(WebView view, String url, String message, JsResult result) - %s", url);
        return false;
    }

    /**
     * Same false default as onJsAlert: the WebView shows its own confirm dialog.
     */
    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        Logger.info(Logger.Tag.WebView, "Call : onJsConfirm(WebView view, String url, String message, JsResult result) - %s", url);
        return false;
    }

    /**
     * Returning false leaves the prompt dialog and defaultValue handling to the WebView.
     */
    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        Logger.info(Logger.Tag.WebView, "Call : onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) - %s", url);
        return false;
    }

    /**
     * Returning false leaves the before-unload dialog to the WebView.
     */
    @Override
    public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
        Logger.info(Logger.Tag.WebView, "Call : onJsBeforeUnload(WebView view, String url, String message, JsResult result) - %s", url);
        return false;
    }

    /**
     * Passing the current quota back keeps the limit unchanged, and estimatedDatabaseSize and
     * totalQuota are not read. Example: with quota 5 MB and an estimated size of 6 MB, the limit
     * stays at 5 MB, so the database is not allowed to grow.
     */
    @Override
    @Deprecated
    @TargetApi(Build.VERSION_CODES.ECLAIR)
    public void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota, long estimatedDatabaseSize, long totalQuota,
            WebStorage.QuotaUpdater quotaUpdater) {
        Logger.info(Logger.Tag.WebView, "Call : onExceededDatabaseQuota(String url, String databaseIdentifier, long quota, long estimatedDatabaseSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater)");
        quotaUpdater.updateQuota(quota);
    }

    /**
     * As in the database case: requiredStorage is ignored and the app cache limit stays at the
     * current quota.
     */
    @Override
    @Deprecated
    @TargetApi(Build.VERSION_CODES.ECLAIR_MR1)
    public void onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater) {
        Logger.info(Logger.Tag.WebView, "Call : onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater)");
        quotaUpdater.updateQuota(quota);
    }

    /**
     * Logging only; callback.invoke is not called here, so origin gets no permission answer from
     * this default.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.ECLAIR)
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        Logger.info(Logger.Tag.WebView, "Call : onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback)");
    }

    @Override
    @TargetApi(Build.VERSION_CODES.ECLAIR)
    public void onGeolocationPermissionsHidePrompt() {
        Logger.info(Logger.Tag.WebView, "Call : onGeolocationPermissionsHidePrompt()");
    }

    /**
     * Denies every web permission request, such as camera or microphone access.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void onPermissionRequest(PermissionRequest request) {
        Logger.info(Logger.Tag.WebView, "Call : onPermissionRequest(PermissionRequest request)");
        request.deny();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void onPermissionRequestCanceled(PermissionRequest request) {
        Logger.info(Logger.Tag.WebView, "Call : onPermissionRequestCanceled(PermissionRequest request)");
    }

    /**
     * Returning true asks the WebView to interrupt the long-running script.
     */
    @Override
    @Deprecated
    @TargetApi(Build.VERSION_CODES.ECLAIR_MR1)
    public boolean onJsTimeout() {
        Logger.info(Logger.Tag.WebView, "Call : onJsTimeout()");
        return true;
    }

    /**
     * Final, so the older console callback only logs that it was called; the message text is not
     * logged here.
     */
    @Override
    @Deprecated
    public final void onConsoleMessage(String message, int lineNumber, String sourceID) {
        Logger.info(Logger.Tag.WebView, "Call : onConsoleMessage(String message, int lineNumber, String sourceID)");
    }

    /**
     * Logs only the message text; returning false lets the WebView also handle the message its
     * default way.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.FROYO)
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        Logger.info(Logger.Tag.WebView, "Call : onConsoleMessage(ConsoleMessage consoleMessage) - %s", consoleMessage.message());
        return false;
    }

    /**
     * Null supplies no poster image, so the WebView uses its own default.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.ECLAIR_MR1)
    public Bitmap getDefaultVideoPoster() {
        Logger.info(Logger.Tag.WebView, "Call : getDefaultVideoPoster()");
        return null;
    }

    /**
     * Null supplies no custom view to show while video is loading.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.ECLAIR_MR1)
    public View getVideoLoadingProgressView() {
        Logger.info(Logger.Tag.WebView, "Call : getVideoLoadingProgressView()");
        return null;
    }

    /**
     * Logging only; callback is not given a history array.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.ECLAIR_MR1)
    public void getVisitedHistory(final ValueCallback<String[]> callback) {
        Logger.info(Logger.Tag.WebView, "Call : getVisitedHistory(ValueCallback<String[]> callback)");
    }

    /**
     * Returning false means no chooser is shown here, and filePathCallback is not called.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     WebChromeClient.FileChooserParams fileChooserParams) {
        Logger.info(Logger.Tag.WebView, "Call : onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams)");
        return false;
    }

    /**
     * Final and logging only; uploadFile receives no value.
     */
    @Override
    @Deprecated
    public final void openFileChooser(ValueCallback<Uri> uploadFile) {
        Logger.info(Logger.Tag.WebView, "Call : openFileChooser(ValueCallback<Uri> uploadFile)");
    }

    /**
     * Final like the one-argument form; acceptType is ignored and uploadFile receives no value.
     */
    @Override
    @Deprecated
    public final void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType) {
        Logger.info(Logger.Tag.WebView, "Call : openFileChooser(ValueCallback<Uri> uploadFile, String acceptType)");
    }

    /**
     * Passing null to onReceiveValue ends the pending upload with no file chosen.
     */
    @Override
    @Deprecated
    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
        Logger.info(Logger.Tag.WebView, "Call : openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture)");
        uploadFile.onReceiveValue(null);
    }

    @Override
    public void setupAutoFill(Message msg) {
        Logger.info(Logger.Tag.WebView, "Call : setupAutoFill(Message msg)");
    }

    @Override
    public void onSelectionStart(WebView webview) {
        Logger.info(Logger.Tag.WebView, "Call : onSelectionStart(WebView view)");
    }

    @Override
    public void onSelectionDone(WebView webview) {
        Logger.info(Logger.Tag.WebView, "Call : onSelectionDone(WebView view)");
    }

    /**
     * Runs on every scroll change, so it can log very often; no coordinates are logged.
     */
    @Override
    public void onScrollChanged(WebView webview, int l, int t, int oldl, int oldt) {
        Logger.info(Logger.Tag.WebView, "Call : onScrollChanged(WebView view, int l, int t, int oldl, int oldt)");
    }

    @Override
    public void onScrollAvailable(boolean available) {
        Logger.info(Logger.Tag.WebView, "Call : onScrollAvailable(boolean scrollAvailable)");
    }
}
