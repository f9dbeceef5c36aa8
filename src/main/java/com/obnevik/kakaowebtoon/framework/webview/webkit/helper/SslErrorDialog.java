package com.obnevik.kakaowebtoon.framework.webview.webkit.helper;

import android.app.Activity;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.obnevik.kakaowebtoon.framework.webview.webkit.BaseWebChromeClient;
import com.obnevik.kakaowebtoon.framework.webview.webkit.BaseWebViewClient;

/**
 * Answers an SSL error of a page in the foreground web view. A page with a certificate error is
 * never loaded: the handler is always cancelled, whatever the activity or the clients passed in.
 */
public class SslErrorDialog {
    public static void onReceivedSslError(
            Activity activity, WebView view, SslErrorHandler handler, SslError error,
            BaseWebViewClient webViewClient, BaseWebChromeClient webChromeClient) {
        if (handler != null) {
            handler.cancel();
        }
    }
}
