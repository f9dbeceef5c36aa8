package net.daum.mf.browser;

import android.webkit.CookieManager;

import net.daum.mf.tiara.TiaraManager;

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

    /**
     * Also sets the Tiara cookie once TiaraManager.setTiaraCookies has been called.
     */
    static void applyGlueCookie(String url) {
        String value = glueValue;
        if (url == null || !url.startsWith("http")) {
            return;
        }
        TiaraManager tiaraManager = TiaraManager.getInstance();
        try {
            if (value != null) {
                CookieManager.getInstance().setCookie(url, "appglue=" + value + "; Path=/");
            }
            if (tiaraManager.isTiaraCookiesSet()) {
                CookieManager.getInstance().setCookie(url, tiaraManager.getTiaraCookieString() + "; Path=/");
            }
        } catch (RuntimeException ignore) {
            // No WebView on this device: there is no cookie store.
        }
    }
}
