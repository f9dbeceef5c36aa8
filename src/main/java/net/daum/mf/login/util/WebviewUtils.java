package net.daum.mf.login.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import net.daum.mf.login.impl.Constant;

/**
 * Pages of the login flow (account help, a page to continue a login on) open in the browser. The
 * result of a redirect comes back to the fragment under Constant.REQUEST_REDIRECT_URL.
 */
public final class WebviewUtils {
    private WebviewUtils() {
    }

    public static void startEmbeddedBrowserActivity(Activity activity, String url) {
        try {
            activity.startActivity(viewIntent(url));
        } catch (ActivityNotFoundException ignore) {
        }
    }

    public static void startEmbeddedBrowserActivityForRedirect(Fragment fragment, String url) {
        try {
            fragment.startActivityForResult(viewIntent(url), Constant.REQUEST_REDIRECT_URL);
        } catch (ActivityNotFoundException ignore) {
        }
    }

    /** accountType is the kind of account whose login cookies the page sets. */
    public static void startEmbeddedBrowserActivityForCookieLogin(Fragment fragment, String url, int accountType) {
        try {
            fragment.startActivityForResult(viewIntent(url).putExtra(Constant.EXTRA_KEY_ACCOUNT_TYPE_FOR_COOKIELOGIN, accountType),
                    Constant.REQUEST_REDIRECT_URL);
        } catch (ActivityNotFoundException ignore) {
        }
    }

    private static Intent viewIntent(String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }
}
