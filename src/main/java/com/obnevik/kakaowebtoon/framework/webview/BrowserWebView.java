/*
 * WebView that owns one BaseWebViewClient and one BaseWebChromeClient for its whole life; callers
 * add listeners to these through the add methods. initializeWebView links the two base clients,
 * applies the default settings, registers a lifecycle observer and only then installs both clients
 * on the WebView. Listeners added before that call are still kept, because they are stored in the
 * base clients. On destroy, the base clients are cleared after AppWebView's teardown. Equality and
 * hashing depend only on the webViewId that AppWebView stores during initializeWebView.
 */
package com.obnevik.kakaowebtoon.framework.webview;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;

import com.obnevik.kakaowebtoon.framework.webview.webkit.AppWebView;
import com.jalvania.webview.webkit.AppWebViewInfo;
import com.jalvania.webview.webkit.AppWebViewSettingsUtils;
import com.obnevik.kakaowebtoon.framework.webview.webkit.BaseWebChromeClient;
import com.obnevik.kakaowebtoon.framework.webview.webkit.BaseWebViewClient;
import com.obnevik.kakaowebtoon.framework.webview.webkit.IWebChromeClient;
import com.obnevik.kakaowebtoon.framework.webview.webkit.IWebViewClient;
import com.obnevik.kakaowebtoon.framework.webview.webkit.WebViewLifecycleObserver;

import java.util.HashMap;

public class BrowserWebView extends AppWebView {
    /**
     * Created with the view and never replaced, so listeners registered through addWebViewClient
     * and addWebChromeClient all end up on the same pair.
     */
    private BaseWebViewClient baseWebViewClient = new BaseWebViewClient();
    private BaseWebChromeClient baseWebChromeClient = new BaseWebChromeClient();

    /**
     * Zero means the value has not been read yet; getWebViewScale fills it lazily.
     */
    private float webViewScale;

    public BrowserWebView(Context context) {
        super(context);
    }

    public BrowserWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BrowserWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BrowserWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void addWebChromeClient(@NonNull IWebChromeClient webChromeClient) {
        baseWebChromeClient.addWebChromeClient(webChromeClient);
    }

    public void addWebViewClient(@NonNull IWebViewClient webViewClient) {
        baseWebViewClient.addWebViewClient(webViewClient);
    }

    @Override
    protected void destroyAppWebView() {
        // The parent teardown runs first; it may install a temporary client or post the final
        // destroy. Only after that are the base clients emptied of their listeners.
        super.destroyAppWebView();
        baseWebViewClient.clear();
        baseWebChromeClient.clear();
        setDownloadListener(null);
    }

    public void drawContent(Canvas canvas) {
        draw(canvas);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BrowserWebView that = (BrowserWebView) o;

        return (getWebViewId() != null) ? getWebViewId().equals(that.getWebViewId()) : that.getWebViewId() == null;
    }

    public float getWebViewScale() {
        // The scale is read from getScale only once, while the view is alive. After destroy, this
        // returns the last cached value, or 0 if none was read. Calling setWebViewScale(0) makes
        // the next call read it again.
        if (!isDestroyed()) {
            if (webViewScale == 0f) webViewScale = getScale();
        }
        return webViewScale;
    }

    @Override
    public int hashCode() {
        return (getWebViewId() != null) ? getWebViewId().hashCode() : 0;
    }

    public void initializeWebView(@NonNull AppWebViewInfo webViewInfo, @NonNull Lifecycle lifecycle) {
        initializeWebView(webViewInfo, lifecycle, false);
    }

    /**
     * inViewer only reaches the chrome client; a boxed null passes straight through.
     */
    public void initializeWebView(@NonNull AppWebViewInfo webViewInfo, @NonNull Lifecycle lifecycle, Boolean inViewer) {
        super.initializeWebView(webViewInfo);

        Context context = getContext();
        // This is a static WebView switch, so it turns debugging off for every WebView in the
        // process, not just this one.
        WebView.setWebContentsDebuggingEnabled(false);

        AppWebViewSettingsUtils.INSTANCE.defaultWebViewSetting(context, this);
        // Each call registers a new WebViewLifecycleObserver on the lifecycle.
        lifecycle.addObserver(new WebViewLifecycleObserver(this));

        // The clients are linked to each other and to this view before being installed, so
        // callbacks that arrive right after setWebViewClient already see the links.
        baseWebViewClient.linkWebChromeClient(baseWebChromeClient);

        baseWebChromeClient.linkWebView(this);
        baseWebChromeClient.setInViewer(inViewer);

        setWebViewClient(baseWebViewClient);
        setWebChromeClient(baseWebChromeClient);
    }

    public void loadRequest(String url, String referer) {
        // Does nothing when the view is destroyed or the url is null or empty; TextUtils.isEmpty
        // covers both cases.
        if (isDestroyed()) return;
        if (TextUtils.isEmpty(url)) return;
        try {
            // A non-null referer is sent as a "Referer" header through the header overload of
            // loadUrl. A NullPointerException thrown while loading is swallowed, and nothing is
            // loaded.
            if (referer == null) {
                loadUrl(url);
            } else {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Referer", referer);
                loadUrl(url, headers);
            }
        } catch (NullPointerException e) {
        }
    }

    @Override
    public boolean onBackPressed() {
        // A custom view that is showing is hidden first, and that consumes the back press; only
        // otherwise does AppWebView go back in history.
        if (baseWebChromeClient.isCustomViewShowing()) {
            baseWebChromeClient.hideCustomView();
            return true;
        }
        return super.onBackPressed();
    }

    public void removeCustomViewCallback() {
        baseWebChromeClient.removeViewerCustomViewCallback();
    }

    public void setWebViewScale(float webViewScale) {
        this.webViewScale = webViewScale;
    }
}
