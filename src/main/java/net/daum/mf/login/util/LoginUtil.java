package net.daum.mf.login.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.webkit.WebView;

import net.daum.mf.login.LoginListener;
import net.daum.mf.login.MobileLoginLibrary;
import net.daum.mf.login.impl.Constant;

/**
 * URL checks for WebViews that may land on the login pages, which the app replaces with its own
 * login screen.
 */
public final class LoginUtil {
    private LoginUtil() {
    }

    public static boolean isLoginUrl(String url) {
        return url != null && (url.startsWith(Constant.WEB_LOGINVIEW_NEW_URL)
                || url.startsWith(Constant.WEB_LOGIN_SIGNIN_FORM)
                || url.contains(Constant.WEB_KAKAO_AUTH_LOGIN_FORM_PATH));
    }

    /** A Kakao account link page opened while a user is logged in. */
    public static boolean isKakaoAcountLinkUrlWithLoggedInUser(String url) {
        return url != null && LoginCookieUtils.isLoggedIn()
                && (url.startsWith(Constant.WEB_KAKAO_ACCOUNT_LINK_FORM_DO_URL)
                || url.startsWith(Constant.WEB_KAKAO_ACCOUNT_LINK_FORM_URL_MOBILE)
                || url.startsWith(Constant.WEB_KAKAO_ACCOUNT_LINK_FORM_URL));
    }

    /** The library's own glue URLs end a flow; there is no page to open for them. */
    public static boolean isExitUrl(String url) {
        return url != null && url.startsWith(Constant.LOGIN_GLUE);
    }

    /**
     * Whether the account app that holds simple-login accounts can be used: one of
     * Constant.LOGIN_ACCOUNT_SERVICE_*, 0 (ENABLED) when it can.
     */
    public static int isSimpleLoginAvailable(Context context) {
        if (context == null) {
            return Constant.LOGIN_ACCOUNT_SERVICE_INVALID;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(Constant.AUTHENTICATOR_PACKAGE_NAME, 0);
            ApplicationInfo app = info.applicationInfo;
            if (app != null && !app.enabled) {
                return Constant.LOGIN_ACCOUNT_SERVICE_DISABLED;
            }
            if (info.versionCode < Constant.MIN_VERSION_CODE_SIMPLE_LOGIN_SUPPORT) {
                return Constant.LOGIN_ACCOUNT_SERVICE_VERSION_UPDATE_REQUIRED;
            }
            return Constant.LOGIN_ACCOUNT_SERVICE_ENABLED;
        } catch (PackageManager.NameNotFoundException e) {
            return Constant.LOGIN_ACCOUNT_SERVICE_MISSING;
        }
    }

    public static boolean shouldOverrideUrlLoading(Activity activity, WebView view, String url) {
        return shouldOverrideUrlLoading(activity, view, url, null);
    }

    /**
     * A login page is replaced by the login screen, which returns to the page named in its "url"
     * parameter afterwards; listener, when given, hears that login's outcome. Returns true when
     * the URL was taken over.
     */
    public static boolean shouldOverrideUrlLoading(Activity activity, WebView view, String url, LoginListener listener) {
        if (activity == null || activity.isFinishing() || !isLoginUrl(url)) {
            return false;
        }
        String redirectUrl = null;
        try {
            redirectUrl = Uri.parse(url).getQueryParameter("url");
        } catch (RuntimeException ignore) {
        }
        MobileLoginLibrary.getInstance().startSimpleLoginActivity(activity, listener, true, redirectUrl);
        return true;
    }
}
