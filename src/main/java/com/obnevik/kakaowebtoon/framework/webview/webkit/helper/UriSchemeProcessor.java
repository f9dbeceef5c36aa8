/*
 * Decides whether a URL the WebView is about to load should instead go to the app's own scheme,
 * another installed app, an app store page or a fallback URL. process runs these checks in order
 * and returns true when it has taken the URL, false when nothing was launched. Web-style URLs
 * leave the WebView only for hosts in isDeepLinkWhiteList that also have an app declaring a
 * matching authority or path. After an app or store launch, closeWindowIfNeeded closes a WebView
 * that has no history.
 */
package com.obnevik.kakaowebtoon.framework.webview.webkit.helper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.obnevik.kakaowebtoon.util.ActivityUtils;
import com.obnevik.kakaowebtoon.util.MarketUtils;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

public final class UriSchemeProcessor {
    /**
     * Case-insensitive; http, https and file need "://", while the other listed schemes need only
     * a colon.
     */
    static final Pattern ACCEPTED_URI_SCHEMA = Pattern.compile("(?i)((?:http|https|file):\\/\\/|(?:inline|data|about|content|javascript):)(.*)");

    /**
     * The default callback loads the fallback URL into the same WebView.
     */
    public static boolean process(@NonNull String url, @NonNull final WebView webView, @Nullable WebChromeClient webChromeClient) {

        return process(url, webView, webChromeClient, new Callback() {
            @Override
            public void onReceivedFallbackUrl(String fallbackUrl) {
                webView.loadUrl(fallbackUrl);
            }
        });
    }

    public static boolean process(@NonNull String url, @NonNull WebView webView, @Nullable WebChromeClient webChromeClient, @NonNull Callback callback) {
        // Launching activities and closing the window need an Activity, so any other context
        // returns false.
        if (!(webView.getContext() instanceof Activity)) {
            return false;
        }

        Activity activity = (Activity) webView.getContext();
        if (activity == null || activity.isFinishing()) return false;

        if (processWebtoonScheme(activity, url)) {
            return true;
        }

        Intent intent;
        try {
            // URI_INTENT_SCHEME parses "intent:" URLs with their extras and package; any other URL
            // becomes a plain view intent for that URI.
            intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
        } catch (URISyntaxException t) {
            return false;
        }

        // When no activity resolves, the decoded browser_fallback_url is tried first, then the
        // store page of the intent's package. If neither applies, a non-web scheme is consumed
        // with true so the WebView does not load it, while a web scheme continues below.
        if (activity.getPackageManager().resolveActivity(intent, 0) == null) {
            String packageName;
            String fallbackUrl = intent.getStringExtra("browser_fallback_url");
            if (!TextUtils.isEmpty(fallbackUrl)) {
                try {
                    // A failed decode keeps the encoded value, which must still pass isValidUrl.
                    fallbackUrl = URLDecoder.decode(fallbackUrl, "utf-8");
                } catch (UnsupportedEncodingException | IllegalArgumentException ignored) {
                }

                if (URLUtils.isValidUrl(fallbackUrl)) {
                    callback.onReceivedFallbackUrl(fallbackUrl);
                    return true;
                }
            }

            packageName = intent.getPackage();
            if (packageName != null) {
                if (MarketUtils.INSTANCE.startDetails(activity, packageName, null)) {
                    closeWindowIfNeeded(webView, webChromeClient);
                    return true;
                }
            }

            if (!ACCEPTED_URI_SCHEMA.matcher(url).matches()) return true;
        }

        // Adding CATEGORY_BROWSABLE and dropping any explicit component, on the selector too,
        // limits the launch to activities that accept browsable links.
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);

        Intent selector = intent.getSelector();
        if (selector != null) {
            selector.addCategory(Intent.CATEGORY_BROWSABLE);
            selector.setComponent(null);
        }

        if (ACCEPTED_URI_SCHEMA.matcher(url).matches()) {
            // A web URL leaves the WebView only when its host is listed and differs from the
            // current page's host, and an app declares a specific authority or path for it.
            if (!isDeepLinkWhiteList(url, extractHost(webView)) || !isSpecializedHandlerAvailable(activity, intent)) {
                return false;
            }
        }

        try {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // startActivityIfNeeded returns false when this activity would itself handle the
            // intent, and then nothing is launched.
            if (activity.startActivityIfNeeded(intent, -1)) {    //  해당 앱이 설치되어 있다면,
                closeWindowIfNeeded(webView, webChromeClient);
                return true;
            }
        } catch (ActivityNotFoundException ignored) {
        }

        return false;
    }

    /**
     * Counts a handler only when its resolved filter names data authorities or paths, so
     * activities matching on scheme alone do not count; GET_RESOLVED_FILTER is what fills in the
     * filter.
     */
    private static boolean isSpecializedHandlerAvailable(@NonNull Activity activity, @NonNull Intent intent) {
        List<ResolveInfo> handlers = activity
                .getPackageManager()
                .queryIntentActivities(
                        intent,
                        PackageManager.GET_RESOLVED_FILTER);
        if (handlers == null || handlers.size() == 0) {
            return false;
        }

        for (ResolveInfo resolveInfo : handlers) {
            IntentFilter filter = resolveInfo.filter;
            if (filter == null) continue;
            if (filter.countDataAuthorities() == 0 && filter.countDataPaths() == 0) continue;
            return true;
        }

        return false;
    }

    /**
     * The exact finish URL closes the activity, and any other URL in the app's scheme is sent as a
     * new-task view intent. Both cases return true whether or not an activity takes the intent.
     */
    public static boolean processWebtoonScheme(@Nullable Activity activity, @NonNull String url) {
        if (activity == null) return false;

        if ("kakaowebtoon://webview/finish".equals(url)) {
            activity.finish();
            return true;
        } else if (url.startsWith("kakaowebtoon://")) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse(url));
            ActivityUtils.INSTANCE.startActivitySafe(activity, intent);
            return true;
        }

        return false;
    }

    private static String extractHost(WebView webView) {
        try {
            // A WebView with no loaded page gives a null URL, which makes Uri.parse throw; the
            // exception is recorded and null returned.
            return webView != null ? Uri.parse(webView.getUrl()).getHost() : null;
        }
        catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            return null;
        }
    }

    private static boolean isDeepLinkWhiteList(String url, String hostName) {
        // With a null current host, the second test passes, so a listed URL is allowed from any
        // page.
        List<String> hosts = Arrays.asList(new String[]{ "m.map.daum.net" });
        try {
            Uri uri = Uri.parse(url);
            for (String host : hosts) {
                if (host.equalsIgnoreCase(uri.getHost()) && !host.equalsIgnoreCase(hostName)) {
                    return true;
                }
            }
        }
        catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return false;
    }

    /**
     * WebView 의 방문 기록이 없으면 창을 닫는다.
     */
    private static void closeWindowIfNeeded(@Nullable WebView webView, @Nullable WebChromeClient webChromeClient) {
        // Nothing happens unless both a WebView and a chrome client are present.
        if (webView == null || webChromeClient == null) return;

        WebBackForwardList webBackForwardList = webView.copyBackForwardList();
        if (webBackForwardList == null || webBackForwardList.getSize() <= 0) {
            webChromeClient.onCloseWindow(webView);
        }
    }

    /**
     * Lets the caller decide what to do with a fallback URL, which process hands over only after
     * it has passed isValidUrl.
     */
    public interface Callback {

        /**
         * fallback url을 전달받습니다.
         */
        void onReceivedFallbackUrl(@NonNull String fallbackUrl);
    }
}
