package net.daum.mf.browser;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A WebView with the library's settings and a loading indicator over it. The clients given with
 * setWebViewClient and setWebChromeClient receive the WebView's callbacks; the library's own
 * clients (BaseWebViewClient, BaseWebChromeClient) also drive the indicator.
 */
public class BrowserView extends FrameLayout {
    private final WebView webView;
    private final ProgressBar loadingView;
    private boolean builtInLoadingControl = true;

    public BrowserView(Context context) {
        this(context, null);
    }

    public BrowserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        webView = new WebView(context);
        BrowserSettingsManager.getInstance().apply(webView.getSettings());
        webView.setWebViewClient(new BaseWebViewClient(this));
        webView.setWebChromeClient(new BaseWebChromeClient(this));
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        loadingView = new ProgressBar(context);
        loadingView.setVisibility(View.GONE);
        addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public WebView getWebView() {
        return webView;
    }

    /** false hides the indicator for good, for screens that show their own. */
    public void setBuiltInLoadingControl(boolean enabled) {
        builtInLoadingControl = enabled;
        if (!enabled) {
            loadingView.setVisibility(View.GONE);
        }
    }

    void showLoading(boolean show) {
        loadingView.setVisibility(builtInLoadingControl && show ? View.VISIBLE : View.GONE);
    }

    public void setWebViewClient(WebViewClient client) {
        webView.setWebViewClient(client);
    }

    public void setWebChromeClient(WebChromeClient client) {
        webView.setWebChromeClient(client);
    }

    public void loadUrl(String url) {
        BrowserCookieUtils.applyGlueCookie(url);
        webView.loadUrl(url);
    }

    public void reload() {
        webView.reload();
    }

    /** Goes one page back; false when there is no page to go back to. */
    public boolean goBack() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    /** For the back key: true when it went back a page, false when the screen should close. */
    public boolean onBackPressed() {
        return goBack();
    }

    public void onResume() {
        webView.onResume();
    }

    public void onPause() {
        webView.onPause();
    }

    /** Drops what the WebView holds in memory; it stays usable. */
    public void freeMemory() {
        webView.clearCache(false);
        webView.freeMemory();
    }

    /** The view cannot be used afterwards. */
    public void destroy() {
        removeView(webView);
        webView.destroy();
    }
}
