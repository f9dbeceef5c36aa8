package net.daum.mf.browser;

import android.webkit.CookieManager;

/**
 * The glue cookie tells a web page that it is shown inside the app, and which app and version:
 * "appglue=<app>/<version>". BrowserView sets it for every page it loads.
 */
public final class BrowserCookieUtils {
    private static volatile String glueValue;

    private BrowserCookieUtils() {
    }

    public static void setCookieForDaumGlue(String appName, String appVersion) {
        glueValue = appName + "/" + appVersion;
    }

    static void applyGlueCookie(String url) {
        String value = glueValue;
        if (value == null || url == null || !url.startsWith("http")) {
            return;
        }
        try {
            CookieManager.getInstance().setCookie(url, "appglue=" + value + "; Path=/");
        } catch (RuntimeException ignore) {
            // No WebView on this device: there is no cookie store.
        }
    }
}
