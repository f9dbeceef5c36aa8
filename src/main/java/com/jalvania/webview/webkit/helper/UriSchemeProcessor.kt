/*
 * Decides whether a URL the WebView is about to open should go to another app, and returns true
 * when it has dealt with the URL here. process runs the fixed custom-scheme check first, then
 * parses the URL as an intent URI. When nothing resolves, it tries a browser_fallback_url extra,
 * then a market page. Web-scheme URLs leave the WebView only when their host is allow-listed and
 * an app with a specific data filter claims them. After a hand-off, closeWindowIfNeeded closes a
 * WebView whose history is empty.
 */
package com.jalvania.webview.webkit.helper

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.text.TextUtils
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.jalvania.webview.WebViewUtils
import java.io.UnsupportedEncodingException
import java.net.URISyntaxException
import java.net.URLDecoder
import java.util.regex.Pattern

object UriSchemeProcessor {
    /**
     * Case-insensitive; http, https and file need "://", the other schemes only a colon. process
     * keeps matching URLs in the WebView unless the deep-link checks pass.
     */
    val ACCEPTED_URI_SCHEMA: Pattern = Pattern.compile("(?i)((?:http|https|file):\\/\\/|(?:inline|data|about|content|javascript):)(.*)")

    fun processWebtoonScheme(activity: Activity?, url: String): Boolean {
        if (activity == null) {
            return false
        }

        // The exact finish URL closes the activity, and any other URL with the same prefix goes
        // out as ACTION_VIEW. true is returned even if that launch throws.
        if ("kakaowebtoon://webview/finish" == url) {
            activity.finish()
            return true
        } else if (url.startsWith("kakaowebtoon://")) {
            try {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.data = Uri.parse(url)
                activity.startActivity(intent)
            } catch (e: Exception) {
                //do Nothing
            }

            return true
        }

        return false
    }

    private fun closeWindowIfNeeded(
        webView: WebView?,
        webChromeClient: WebChromeClient?
    ) {
        if (webView != null && webChromeClient != null) {
            // An empty back/forward list means the WebView has no page history, so the window is
            // closed through the chrome client.
            val list = webView.copyBackForwardList()
            val size = list.size
            if (size <= 0) {
                webChromeClient.onCloseWindow(webView)
            }
        }
    }

    /**
     * Test whether there is a specialized handler for the given intent.
     */
    private fun isSpecializedHandlerAvailable(activity: Activity, intent: Intent): Boolean {
        val packageManager = activity.packageManager
        val resolvers = packageManager.queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER)
        if (resolvers.size == 0) {
            return false
        }
        // Only a resolver whose filter names a data authority or path counts; filters that match
        // by scheme alone are skipped.
        for (resolveInfo in resolvers) {
            val filter = resolveInfo.filter
            if (filter == null) {
                // No intent filter matches this intent?
                // Error on the side of staying in the browser, ignore
            } else if (filter.countDataAuthorities() == 0 && filter.countDataPaths() == 0) {
                // Generic handler, skip
            } else {
                return true
            }
        }
        return false
    }

    private fun isDeepLinkWhiteList(url: String, webViewHost: String?): Boolean {
        val deepLinkHosts = listOf("m.map.daum.net")
        try {
            val uri = Uri.parse(url)
            deepLinkHosts.forEach {
                // The second test keeps links to the page's own current host inside the WebView.
                if (it.equals(uri.host, ignoreCase = true) && !(it.equals(webViewHost, ignoreCase = true))) {
                    return true
                }
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }

        return false
    }

    private fun extractHost(webView: WebView?) : String? {
        try {
            webView?.url?.let {
                return Uri.parse(it)?.host
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }

        return null
    }

    fun process(
        url: String,
        webView: WebView,
        webChromeClient: WebChromeClient?,
        callback: Callback = object : Callback {
            override fun onReceivedFallbackUrl(url: String) {
                webView.loadUrl(url)
            }
        }
    ): Boolean {
        val activity =  webView.context as? Activity ?: return false
        if (activity.isFinishing) {
            return false
        }

        if (processWebtoonScheme(activity, url)) {
            return true
        }

        val intent: Intent
        try {
            // URI_INTENT_SCHEME also parses "intent:" URIs, carrying their package and extras into
            // the Intent.
            intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
        } catch (exception: URISyntaxException) {
            return false
        }

        if (activity.packageManager.resolveActivity(intent, 0) == null) {
            var fallbackUrl = intent.getStringExtra("browser_fallback_url")
            if (!TextUtils.isEmpty(fallbackUrl)) {
                try {
                    // If decoding fails the raw extra is kept; either way it is passed on only if
                    // it is a valid web URL or IP.
                    fallbackUrl = URLDecoder.decode(fallbackUrl, "utf-8")
                } catch (e: UnsupportedEncodingException) {
                    // do nothing
                } catch (e: IllegalArgumentException) {
                    // do nothing
                }
                if (URLUtils.isValidUrl(fallbackUrl)) {
                    callback.onReceivedFallbackUrl(fallbackUrl!!)
                    return true
                }
            }

            // 마켓이동
            val pkg = intent.`package`
            if (pkg != null) {
                if (WebViewUtils.startMarketDetailsOverlay(activity, pkg)) {
                    closeWindowIfNeeded(webView, webChromeClient)
                    return true
                }
            }

            // With no activity to open it, a non-web scheme is consumed here and never loaded,
            // while web schemes fall through to the checks below.
            if (!ACCEPTED_URI_SCHEMA.matcher(url).matches()) {
                return true
            }
        }

        // BROWSABLE limits matches to activities that accept links, and clearing the component
        // stops the URI from naming an explicit target. The selector gets the same treatment
        // because it can steer resolution.
        intent.addCategory(Intent.CATEGORY_BROWSABLE)
        intent.component = null

        // Sets the intent Selector for the intent.
        val selector = intent.selector
        if (selector != null) {
            selector.addCategory(Intent.CATEGORY_BROWSABLE)
            selector.component = null
        }

        // 웹 스킴은 딥링크 허용 호스트이면서 전용 핸들러가 있을 때만 외부로 넘긴다.
        if (ACCEPTED_URI_SCHEMA.matcher(url).matches()) {
            // Returning false leaves the URL to the WebView.
            if (!isDeepLinkWhiteList(url, extractHost(webView)) || !isSpecializedHandlerAvailable(activity, intent)) {
                return false
            }
        }

        try {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // requestCode -1 asks for no result, and startActivityIfNeeded returns false when this
            // activity would be the one chosen, so the WebView keeps the URL.
            if (activity.startActivityIfNeeded(intent, -1)) {
                closeWindowIfNeeded(webView, webChromeClient)
                return true
            }
        } catch (e: ActivityNotFoundException) {
            //do Nothing
        }

        return false

    }

    /**
     * Receives the decoded fallback URL when the intent resolves to no activity; process returns
     * true right after calling it.
     */
    interface Callback {
        fun onReceivedFallbackUrl(url: String)
    }

}
