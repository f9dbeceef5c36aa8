/*
 * Stateless helpers for Android WebViews. Cookie setup picks a domain, either the given one or a
 * parent domain derived from the configured web-view server. It then clears existing cookies and
 * writes language, access token and theme cookies. Form posts go through the shared OkHttp client
 * off the main thread, and the returned HTML is loaded into the view on its UI thread. Other
 * helpers recursively empty a cache directory, run scripts and test for zero content height.
 */
package com.obnevik.kakaowebtoon.framework.webview

import android.webkit.WebSettings
import android.webkit.WebView

import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.env.common.KWHostInfo
import com.obnevik.kakaowebtoon.env.common.KWRegion
import com.obnevik.kakaowebtoon.framework.di.KoinHelper
import com.obnevik.kakaowebtoon.framework.login.LoginManager
import com.jalvania.webview.webkit.SafeCookieManager
import com.obnevik.kakaowebtoon.log.Logger
import com.obnevik.kakaowebtoon.util.AppContextHolder

import java.io.File
import java.io.IOException
import java.net.URI

import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

import org.koin.core.qualifier.named

object WebViewUtils {

    private val rootDomain: String
        get() {
            KWHostInfo.webViewServer?.let { webView ->
                val host = URI(webView).host ?: return@let
                val hostList = host.split(".")
                return "." + hostList.drop(1).joinToString(separator = ".")
            }
            return ".kakaowebtoon.com"
        }

    /**
     * Recurses into subdirectories and deletes only files, so the directory tree itself remains. A
     * null dir means the app cache dir, and a directory whose listing is null is skipped.
     */
    fun clearApplicationCache(dir: File?) {
        val context = AppContextHolder.getContext()
        val directory = dir ?: context.cacheDir ?: return
        val children = directory.listFiles() ?: return
        for (child in children) {
            if (child.isDirectory) {
                clearApplicationCache(child)
            } else {
                child.delete()
            }
        }
    }

    /**
     * A null view does nothing; the script's result string is handed to the logger.
     */
    fun evaluateJavascriptCompat(webView: WebView?, script: String?) {
        webView ?: return
        webView.evaluateJavascript(script!!) {
            Logger.log(6, it)
        }
    }

    fun getDefaultPluginState() = "OFF"

    /**
     * A null view counts as not empty.
     */
    fun isEmptyContent(view: WebView?): Boolean {
        return view != null && view.contentHeight == 0
    }

    /**
     * Returns without ever calling callBack if the view, url or postData is null.
     */
    fun postUrlWithCustomHeader(webView: WebView?, url: String?, postData: String?, callBack: (result: Boolean) -> Unit) {
        val view = webView ?: return
        url ?: return
        postData ?: return
        // Uses the client registered under the DEFAULT_CLIENT name in the DI container.
        val httpClient = KoinHelper.getObj(OkHttpClient::class.java, named("DEFAULT_CLIENT")) as OkHttpClient
        val request = Request.Builder()
            .url(url)
            .addHeader("Cache-Control", "max-age=0")
            .addHeader("Upgrade-Insecure-Requests", "1")
            .addHeader("User-Agent", WebSettings.getDefaultUserAgent(view.context))
            .addHeader("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,*/*;q=0.8")
            .addHeader("Accept-Language", "ko-KR,en-US;q=0.8")
            .post(postData.toRequestBody("application/x-www-form-urlencoded".toMediaTypeOrNull())).build()
        httpClient.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                callBack.invoke(false)
            }

            // Any HTTP response, whatever its status, reports true before the body is read. The
            // body is read here on the client's thread; only the view calls are posted to the UI
            // thread.
            override fun onResponse(call: Call, response: Response) {
                callBack.invoke(true)
                val html = response.body?.string() ?: ""
                view.post {
                    view.clearCache(true)
                    // The POST url is the base URL, so relative links in the returned HTML resolve
                    // against it.
                    view.loadDataWithBaseURL(url, html, "text/html", "utf-8", null)
                }
            }
        })
    }

    fun setWebtoonCookies(webView: WebView, domain: String? = null) {
        SafeCookieManager.acceptThirdPartyCookies(webView)
        val currentDomain = domain ?: rootDomain

        // Existing cookies are removed before the three below are written, so repeated calls reset
        // rather than accumulate them.
        SafeCookieManager.removeAllCookie()
        SafeCookieManager.setCookie(currentDomain, "lang=${KWRegion.getMainLanguage()}")
        val loginManager = LoginManager
        SafeCookieManager.setCookie(currentDomain, "atn=${loginManager.getToken()}")
        // Theme follows the is_dark_mode resource of the view's context.
        val theme = if (webView.context.resources.getBoolean(R.bool.is_dark_mode)) {
            "dark"
        } else {
            "light"
        }

        SafeCookieManager.setCookie(currentDomain, "theme=$theme")
    }
}
