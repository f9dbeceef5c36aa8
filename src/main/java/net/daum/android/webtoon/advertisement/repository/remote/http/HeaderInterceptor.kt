package net.daum.android.webtoon.advertisement.repository.remote.http

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Asks the campaign server for JSON, which is all the converters read.
 */
class HeaderInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder()
            .header("Accept", "application/json")
            .build()
        return chain.proceed(request)
    }
}
