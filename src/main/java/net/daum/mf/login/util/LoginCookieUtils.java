package net.daum.mf.login.util;

import android.webkit.CookieManager;

import net.daum.mf.login.impl.Constant;

/**
 * The login session lives in the auth cookie on the login domain, so WebViews share it with the
 * app. The cookie holds the session token; its expiry is the login's term of validity.
 */
public final class LoginCookieUtils {
    private static final String AUTH_COOKIE = "MF_AUTH";

    private static volatile long lastLoginTimestamp;

    private LoginCookieUtils() {
    }

    /** Every cookie of the login domain as one header value ("a=1; b=2"), or null when none. */
    public static String getLoginCookies() {
        try {
            return CookieManager.getInstance().getCookie(Constant.getLoginDomain());
        } catch (RuntimeException e) {
            // No WebView on this device (or it is being updated): there is no cookie store.
            return null;
        }
    }

    public static boolean isLoggedIn() {
        String cookies = getLoginCookies();
        if (cookies == null) {
            return false;
        }
        for (String cookie : cookies.split(";")) {
            String trimmed = cookie.trim();
            if (trimmed.startsWith(AUTH_COOKIE + "=") && trimmed.length() > AUTH_COOKIE.length() + 1) {
                return true;
            }
        }
        return false;
    }

    /** Starts a session of validitySeconds for token and records the login time. */
    public static void setAuthCookie(String token, long validitySeconds) {
        try {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setCookie(Constant.getLoginDomain(),
                    AUTH_COOKIE + "=" + token + "; Max-Age=" + validitySeconds + "; Path=/; Secure");
            cookieManager.flush();
            lastLoginTimestamp = System.currentTimeMillis();
        } catch (RuntimeException ignore) {
        }
    }

    /** Ends the session: the auth cookie expires at once. */
    public static void removeAuthCookie() {
        try {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setCookie(Constant.getLoginDomain(), AUTH_COOKIE + "=; Max-Age=0; Path=/; Secure");
            cookieManager.flush();
        } catch (RuntimeException ignore) {
        }
        lastLoginTimestamp = 0L;
    }

    /** When the current session began (wall-clock ms), or 0 when none began in this process. */
    public static long getLastLoginTimestamp() {
        return lastLoginTimestamp;
    }
}
