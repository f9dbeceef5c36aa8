/*
 * Adds the stored login cookies to each request passing through this interceptor, but only while
 * the ad manager reports a logged-in user.
 */
package net.daum.android.webtoon.advertisement.repository.remote.http

import android.util.Log

import net.daum.android.webtoon.advertisement.AdManager

import okhttp3.Interceptor
import okhttp3.Response

class AuthenticateInterceptor : Interceptor {

    companion object {
        private val TAG = AuthenticateInterceptor::class.java.simpleName
        private val COOKIE_HEADER_NAME = "Cookie"
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()

        val cookieString = if(AdManager.instance.isLogin()) AdManager.instance.loginCookies else ""

        // A logged-out state or null or empty cookies leave the request unchanged; addHeader
        // appends, so any Cookie header already present is kept alongside.
        if(!cookieString.isNullOrEmpty()) {
            request = request.newBuilder().addHeader(COOKIE_HEADER_NAME, cookieString).build()
            Log.d(TAG, "intercept에서 쿠키를 설정합니다.")
        }
        return chain.proceed(request)
    }
}
