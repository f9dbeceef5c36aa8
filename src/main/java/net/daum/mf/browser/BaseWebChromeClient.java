package net.daum.mf.browser;

import android.os.Message;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * The library's chrome client: the loading indicator goes away when a page has fully loaded, and
 * pages cannot open new windows unless a subclass handles onCreateWindow.
 */
public class BaseWebChromeClient extends WebChromeClient {
    private final BrowserView browserView;

    public BaseWebChromeClient(BrowserView browserView) {
        this.browserView = browserView;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (newProgress >= 100) {
            browserView.showLoading(false);
        }
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        return false;
    }
}
