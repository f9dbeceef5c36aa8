/*
 * Routes cookie work to the process-wide CookieManager singleton, with each call inside a
 * try/catch for Throwable that logs through handleThrowable and returns a neutral fallback (false,
 * null or nothing) instead of letting the failure escape. Callers need no exception handling of
 * their own. A false or null result can therefore mean either a real answer or a swallowed
 * failure.
 */
package com.jalvania.webview.webkit

import android.util.Log
import android.webkit.CookieManager
import android.webkit.ValueCallback
import android.webkit.WebView

object SafeCookieManager {

    /**
     * Logs under tag "webView" with no message text, so the stack trace of e is the only detail
     * recorded.
     */
    private fun handleThrowable(e : Throwable) {
        Log.e("webView", null, e)
    }

    /**
     * Catching Throwable, not just Exception, also absorbs Errors raised by getInstance or by the
     * call itself.
     */
    fun acceptCookie(): Boolean = try {
        CookieManager.getInstance().acceptCookie()
    } catch (e: Throwable) {
        handleThrowable(e)
        false
    }

    fun acceptThirdPartyCookies(webView: WebView?): Boolean{
        return try {
            CookieManager.getInstance().acceptThirdPartyCookies(webView)
        } catch (e: Throwable) {
            handleThrowable(e)
            false
        }
    }

    fun allowFileSchemeCookies(): Boolean {
        return try {
            CookieManager.allowFileSchemeCookies()
        } catch (e: Throwable) {
            handleThrowable(e)
            false
        }
    }

    /**
     * Writes cookies to persistent storage; a failure is only logged, so the caller never learns
     * that nothing was written.
     */
    fun flush() {
        try {
            CookieManager.getInstance().flush()
        } catch (e: Throwable) {
            handleThrowable(e)
        }
    }

    /**
     * Returns null both when the URL has no cookies and when the lookup throws, and the two cases
     * look the same to the caller.
     */
    fun getCookie(url : String?): String? {
        return try {
            CookieManager.getInstance().getCookie(url)
        } catch (e: Throwable) {
            handleThrowable(e)
            null
        }
    }

    fun hasCookies(): Boolean {
        return try {
            CookieManager.getInstance().hasCookies()
        } catch (e: Throwable) {
            handleThrowable(e)
            false
        }
    }

    @Deprecated("")
    fun removeAllCookie() {
        try {
            CookieManager.getInstance().removeAllCookie()
        } catch (e: Throwable) {
            handleThrowable(e)
        }
    }

    /**
     * On failure the callback still receives false before logging, so code waiting on the callback
     * is not left hanging.
     */
    fun removeAllCookies(callback : ValueCallback<Boolean>) {
        try {
            CookieManager.getInstance().removeAllCookies(callback)
        } catch (e: Throwable) {
            callback.onReceiveValue(false)
            handleThrowable(e)
        }
    }

    @Deprecated("")
    fun removeExpiredCookie() {
        try {
            CookieManager.getInstance().removeExpiredCookie()
        } catch (e: Throwable) {
            handleThrowable(e)
        }
    }

    @Deprecated("")
    fun removeSessionCookie() {
        try {
            CookieManager.getInstance().removeSessionCookie()
        } catch (e: Throwable) {
            handleThrowable(e)
        }
    }

    /**
     * Despite the singular name, this overload calls removeSessionCookies and, like
     * removeAllCookies, reports false to callback when the call throws.
     */
    fun removeSessionCookie(callback : ValueCallback<Boolean>) {
        try {
            CookieManager.getInstance().removeSessionCookies(callback)
        } catch (e: Throwable) {
            callback.onReceiveValue(false)
            handleThrowable(e)
        }
    }

    fun setAcceptCookie(accept : Boolean) {
        try {
            CookieManager.getInstance().setAcceptCookie(accept)
        } catch (e: Throwable) {
            handleThrowable(e)
        }
    }

    fun setAcceptFileSchemeCookies(accept : Boolean) {
        try {
            CookieManager.setAcceptFileSchemeCookies(accept)
        } catch (e: Throwable) {
            handleThrowable(e)
        }
    }

    fun setAcceptThirdPartyCookies(webview : WebView?, accept : Boolean) {
        try {
            CookieManager.getInstance().setAcceptThirdPartyCookies(webview, accept)
        } catch (e: Throwable) {
            handleThrowable(e)
        }
    }

    /**
     * A throw yields false through callback; otherwise the platform decides what the callback
     * receives.
     */
    fun setCookie(url : String?, value : String?, callback : ValueCallback<Boolean>) {
        try {
            CookieManager.getInstance().setCookie(url, value, callback)
        } catch (e: Throwable) {
            callback.onReceiveValue(false)
            handleThrowable(e)
        }
    }

    /**
     * Fire-and-forget variant with no way to learn whether the cookie was stored.
     */
    fun setCookie(url : String?, value : String?) {
        try {
            CookieManager.getInstance().setCookie(url, value)
        } catch (e: Throwable) {
            handleThrowable(e)
        }
    }

}
