package net.daum.android.webtoon.framework.repository.common.remote.http

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sends the server's own origin as Referer ("https://host/"), unless the request already has one.
 */
class RefererHeaderInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (request.header("Referer") != null) return chain.proceed(request)
        val origin = request.url.newBuilder().encodedPath("/").query(null).fragment(null).build()
        return chain.proceed(request.newBuilder().header("Referer", origin.toString()).build())
    }
}
