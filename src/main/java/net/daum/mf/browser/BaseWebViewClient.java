package net.daum.mf.browser;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The library's page client: it shows the BrowserView's loading indicator while a page loads.
 * Subclasses that override the page callbacks call super to keep that.
 */
public class BaseWebViewClient extends WebViewClient {
    /**
     * The library's name for WebViewClient.ERROR_HOST_LOOKUP (the host name could not be resolved).
     */
    public static final int ERROR_UNKNOWN_HOST = ERROR_HOST_LOOKUP;

    private final BrowserView browserView;

    public BaseWebViewClient(BrowserView browserView) {
        this.browserView = browserView;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        browserView.showLoading(true);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        browserView.showLoading(false);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        browserView.showLoading(false);
    }
}
