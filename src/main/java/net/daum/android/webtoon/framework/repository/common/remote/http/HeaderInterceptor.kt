package net.daum.android.webtoon.framework.repository.common.remote.http

import net.daum.android.webtoon.framework.AppContextHolder
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Asks for JSON and tells the server which app version is calling.
 */
class HeaderInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder()
            .header("Accept", "application/json")
            .header("App-Version", AppContextHolder.appVersion)
            .build()
        return chain.proceed(request)
    }
}
