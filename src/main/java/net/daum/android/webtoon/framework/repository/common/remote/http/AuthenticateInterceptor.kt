/*
 * OkHttp interceptor that adds the logged-in user's cookies to each outgoing request as a Cookie
 * header. It reads login state from WebtoonUserManager on every call, so a login or logout takes
 * effect on the next request.
 */
package net.daum.android.webtoon.framework.repository.common.remote.http

import android.util.Log
import java.io.IOException
import net.daum.android.webtoon.framework.logger.Logger
import net.daum.android.webtoon.framework.login.WebtoonUserManager
import okhttp3.Interceptor
import okhttp3.Response

class AuthenticateInterceptor : Interceptor {
    companion object {
        private const val COOKIE_HEADER_NAME = "Cookie"
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        var originalRequest = chain.request()
        val isLoggedIn = WebtoonUserManager.instance.isLogin
        Logger.log(Log.DEBUG, "intercept가 호출되었습니다. request : $originalRequest, isLoggedIn : $isLoggedIn, request.getURI() : %${originalRequest.url}")

        // A logged-out user yields an empty string, so that case and a null or empty cookie string
        // both send the request unchanged.
        val cookieString = if (isLoggedIn) WebtoonUserManager.instance.loginCookies else ""
        if (!cookieString.isNullOrEmpty()) {
            // addHeader appends rather than replaces, so any Cookie header already on the request
            // stays alongside this one.
            originalRequest = originalRequest.newBuilder().addHeader(COOKIE_HEADER_NAME, cookieString).build()
            Logger.log(Log.DEBUG, "intercept에서 쿠키를 설정합니다.")
            return chain.proceed(originalRequest)
        } else {
            return chain.proceed(originalRequest)
        }
    }
}
