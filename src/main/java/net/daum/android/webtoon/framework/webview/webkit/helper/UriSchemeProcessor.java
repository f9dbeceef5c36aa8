/*
 * Decides whether a URL that a WebView is about to load should be handled outside the page, and
 * returns true when it has consumed the URL. The full path tries these steps in order:
 * app-specific daumwebtoon URLs, then the user manager's own override, then the URL parsed as an
 * intent URI. If no activity resolves that intent, it uses a browser_fallback_url extra through
 * the Callback, then a store details overlay for the intent's package, and otherwise swallows any
 * scheme outside ACCEPTED_URI_SCHEMA. Remaining intents are launched as BROWSABLE with no explicit
 * component; web-like URLs are launched only for listed deep-link hosts that have a specific
 * handler. After an external launch, a WebView window with no history may be closed.
 */
package net.daum.android.webtoon.framework.webview.webkit.helper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import net.daum.android.webtoon.framework.login.WebtoonUserManager;
import net.daum.android.webtoon.framework.util.ActivityUtils;
import net.daum.android.webtoon.framework.util.MarketUtils;

public final class UriSchemeProcessor {

    public interface Callback {
        void onReceivedFallbackUrl(@NonNull String fallbackUrl);
    }

    static final Pattern ACCEPTED_URI_SCHEMA  =
            Pattern.compile("(?i)" +    // switch on case insensitive matching
                                    "(" +
                                    "(?:http|https|file):\\/\\/" +     // Web
                                    "|(?:inline|data|about|content|javascript):" +
                                    ")" +
                                    "(.*)");

    /**
     * A null activity, or a URL with any other scheme, returns false so that the caller keeps
     * checking.
     */
    public static boolean processWebtoonScheme(@Nullable Activity activity, @NonNull String url) {
        if (activity == null) {
            return false;
        }

        if ("daumwebtoon://webview/finish".equals(url)) {
            activity.finish();
            return true;
        } else if (url.startsWith("daumwebtoon://")) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse(url));
            ActivityUtils.startActivitySafe(activity, intent);
            return true;
        }

        return false;
    }

    /**
     * Its callback loads the decoded fallback URL into the same WebView.
     */
    public static boolean process(@NonNull String url, @NonNull final WebView webView, @Nullable WebChromeClient webChromeClient) {
        return process(url, webView, webChromeClient, new Callback() {

            @Override
            public void onReceivedFallbackUrl(String fallbackUrl) {
                webView.loadUrl(fallbackUrl);
            }
        });
    }

    public static boolean process(@NonNull String url,
                                  @NonNull final WebView webView,
                                  @Nullable WebChromeClient webChromeClient,
                                  @NonNull Callback callback) {

        // A WebView whose context is not an Activity, such as an application context, is never
        // handled here.
        if  (!(webView.getContext() instanceof Activity)) {
            return false;
        }

        Activity activity = (Activity) webView.getContext();
        if (activity == null || activity.isFinishing()) {
            return false;
        }

        if (processWebtoonScheme(activity, url)) {
            return true;
        }

        WebtoonUserManager webtoonUserManager = WebtoonUserManager.getInstance();
        if (webtoonUserManager.shouldOverrideUrlLoadingWithWebView(activity, webView, url)) {
            return true;
        }

        Intent intent;
        try {
            // URI_INTENT_SCHEME unpacks "intent:" URLs into action, package and extras, while a
            // plain URL becomes an ACTION_VIEW intent with that data. A parse failure leaves the
            // URL to the WebView.
            intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
        } catch (URISyntaxException e) {
            return false;
        }

        // When nothing can handle the intent, the fallbacks are tried in turn; an accepted web
        // scheme drops through to the launch code below.
        if (activity.getPackageManager().resolveActivity(intent, 0) == null) {
            String fallbackUrl = intent.getStringExtra("browser_fallback_url");
            if (!TextUtils.isEmpty(fallbackUrl)) {
                try {
                    // If decoding fails, the raw value is kept and still goes through the validity
                    // check.
                    fallbackUrl = URLDecoder.decode(fallbackUrl, "utf-8");
                } catch (UnsupportedEncodingException | IllegalArgumentException ignore) {
                }

                if (URLUtils.isValidUrl(fallbackUrl)) {
                    callback.onReceivedFallbackUrl(fallbackUrl);
                    return true;
                }
            }

            String packageName = intent.getPackage();
            if (packageName != null && MarketUtils.startDetailsOverlay(activity, packageName)) {
                closeWindowIfNeeded(webView, webChromeClient);
                return true;
            }

            // Returning true for a scheme that has no handler and is not loadable keeps the
            // WebView from trying to display it.
            if (!ACCEPTED_URI_SCHEMA.matcher(url).matches()) { // e.g., rmtp://
                return true;
            }
        }

        // BROWSABLE limits the launch to activities that accept links from a browser. Clearing the
        // component ignores any target named in an intent: URL, and the selector gets the same
        // treatment because it can be used for resolution instead.
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
        Intent selector = intent.getSelector();
        if (selector != null) {
            selector.addCategory(Intent.CATEGORY_BROWSABLE);
            selector.setComponent(null);
        }

        boolean processed = false;
        // startActivityIfNeeded returns false when this activity is itself the best match, so
        // processed stays false and the WebView loads the URL.
        if (ACCEPTED_URI_SCHEMA.matcher(url).matches()) {
            if (isDeepLinkWhiteList(url, extractHost(webView)) && isSpecializedHandlerAvailable(activity, intent)) {
                try {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (activity.startActivityIfNeeded(intent, -1)) {
                        closeWindowIfNeeded(webView, webChromeClient);
                        processed = true;
                    }
                } catch (ActivityNotFoundException ignore) {
                }
            }
        } else {
            try {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (activity.startActivityIfNeeded(intent, -1)) {
                    closeWindowIfNeeded(webView, webChromeClient);
                    processed = true;
                }
            } catch (ActivityNotFoundException ignore) {
            }
        }

        return processed;

    }

    /**
     * Closes the window only when its back/forward list is null or empty, meaning it has no page
     * to go back to; a null argument skips the call.
     */
    private static void closeWindowIfNeeded(@Nullable WebView webView, @Nullable WebChromeClient webChromeClient) {
        WebBackForwardList backForwardList;
        if (webView != null && webChromeClient != null
                && ((backForwardList = webView.copyBackForwardList()) == null || backForwardList.getSize() <= 0)) {
            webChromeClient.onCloseWindow(webView);
        }
    }

    /**
     * Counts only handlers whose filter names a data authority or path, so activities that merely
     * claim the scheme, as browsers do, do not count. GET_RESOLVED_FILTER is what fills
     * resolveInfo.filter.
     */
    private static boolean isSpecializedHandlerAvailable(Activity activity, Intent intent) {
        PackageManager pm = activity.getPackageManager();

        List<ResolveInfo> handlers = pm.queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER);
        if (handlers == null || handlers.size() == 0) {
            return false;
        }

        for (ResolveInfo resolveInfo : handlers) {
            IntentFilter filter = resolveInfo.filter;
            if (filter == null) {
                continue;
            }
            if (filter.countDataAuthorities() == 0 && filter.countDataPaths() == 0) {
                continue;
            }

            return true;
        }
        return false;
    }

    /**
     * Links to a listed host are true only when the current page is on a different host, so
     * navigation inside that site stays in the WebView. Parse errors are recorded and give false.
     */
    private static boolean isDeepLinkWhiteList(String url, String currentHost) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return false;
        }

        List<String> hosts = Arrays.asList("m.map.daum.net");

        try {
            Uri requestUri = Uri.parse(url);
            for (String host : hosts) {
                if (host.equalsIgnoreCase(requestUri.getHost()) && !host.equalsIgnoreCase(currentHost)) {
                    return true;
                }
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        return false;
    }

    /**
     * Returns null when webView is null or parsing throws; getHost itself may also return null,
     * for example before any page is loaded.
     */
    private static String extractHost(WebView webView) {
        if (webView != null) {
            try {
                return Uri.parse(webView.getUrl()).getHost();
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }

        return null;
    }

}
