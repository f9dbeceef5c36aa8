package net.daum.android.webtoon.framework.webview.webkit;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.SafeBrowsingResponse;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalvania.webview.webkit.AppWebViewInfo;
import com.obnevik.kakaowebtoon.framework.webview.BrowserWebView;

import net.daum.android.webtoon.framework.logger.Logger;

/**
 * Fragment holding one BrowserWebView that the subclass finds in its own layout
 * ({@link #obtainWebView(Context)}). Once the view exists the web view is set up for the view's
 * lifecycle and this fragment is added as its client and custom client, so the page callbacks
 * of WebViewBridgeFragment it overrides are heard (the web view's chrome client takes clients of
 * the newer framework's kind, so the chrome callbacks here only log). The web view is destroyed with the
 * fragment's view.
 */
public abstract class AppWebViewFragment extends WebViewBridgeFragment {

    @Nullable
    private BrowserWebView webView;

    /**
     * The web view of this fragment's layout. Called once the fragment's view exists.
     */
    @NonNull
    protected abstract BrowserWebView obtainWebView(@NonNull Context context);

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        BrowserWebView webView = obtainWebView(requireContext());
        webView.initializeWebView(new AppWebViewInfo(), getViewLifecycleOwner().getLifecycle());
        webView.addWebViewClient(this);
        webView.setWebCustomClient(this);
        this.webView = webView;
    }

    @Override
    public void onDestroyView() {
        BrowserWebView webView = this.webView;
        this.webView = null;
        if (webView != null) {
            webView.destroyWebView();
        }
        super.onDestroyView();
    }

    /** The web view, or null while the fragment has no view. */
    @Nullable
    public BrowserWebView getWebView() {
        return webView;
    }

    /**
     * The web view, or null while the fragment has no view or context is null (a fragment that
     * is not attached).
     */
    @Nullable
    public BrowserWebView getWebView(@Nullable Context context) {
        return context == null ? null : webView;
    }

    /**
     * Only logged: the web view's own client has already answered the safe browsing hit.
     */
    @Override
    public void onSafeBrowsingHit(WebView webView, WebResourceRequest webResourceRequest, int threatType, SafeBrowsingResponse safeBrowsingResponse) {
        Logger.info(Logger.Tag.WebView, "Call : onSafeBrowsingHit(WebView webView, WebResourceRequest request, int threatType, SafeBrowsingResponse response)");
    }

    /** Goes back in the web view's history when it can; true when it did. */
    public boolean onBackPressed() {
        return webView != null && webView.onBackPressed();
    }
}
