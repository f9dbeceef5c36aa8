/*
 * Exposes login and event-logging calls to page JavaScript. These methods run on a WebView
 * background thread, so five of the six re-post their work to handler. getAccessToken instead
 * returns LoginManager.getToken() directly, because the script needs the value synchronously.
 */
package com.obnevik.kakaowebtoon.app.web

import android.webkit.JavascriptInterface

import androidx.fragment.app.Fragment

import com.jalvania.webview.WebViewJavascriptInterface
import com.obnevik.kakaowebtoon.framework.bi.UserEventLog
import com.obnevik.kakaowebtoon.framework.login.LoginManager

open class WebtoonJavascriptInterface(fragment: Fragment) : WebViewJavascriptInterface(fragment) {
    @JavascriptInterface
    fun updateLoginUser() {
        handler.post {
            LoginManager.updateLoginUserDataFromServer()
        }
    }

    @JavascriptInterface
    fun getAccessToken(): String? {
        return LoginManager.getToken()
    }

    @JavascriptInterface
    fun pageViewEvent(json: String? = null) {
        handler.post {
            // A null payload from the page is dropped inside the posted block; the three methods
            // below follow the same rule.
            json ?: return@post
            UserEventLog.pageView(json)
        }
    }

    @JavascriptInterface
    fun trackExtraEvent(json: String? = null) {
        handler.post {
            json ?: return@post
            UserEventLog.trackExtra(json)
        }
    }

    @JavascriptInterface
    fun trackEvent(json: String? = null) {
        handler.post {
            json ?: return@post
            UserEventLog.event(json)
        }
    }

    @JavascriptInterface
    fun viewImp(json: String? = null) {
        handler.post {
            json ?: return@post
            UserEventLog.viewImp(json)
        }
    }
}
