/*
 * Never intercepts a WebView resource request: shouldInterceptRequest ignores its arguments and
 * always returns null.
 */
package com.obnevik.kakaowebtoon.framework.webview.webkit.helper;

import android.webkit.WebResourceResponse;
import android.webkit.WebView;

public class RequestExceptions {

    public static WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        return null;
    }
}
