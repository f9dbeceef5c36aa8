/*
 * Builds an OkHttpClient from a list of interceptors. Each one is registered as a network
 * interceptor in list order, and connect and read timeouts are set to TIMEOUT seconds.
 */
package net.daum.android.webtoon.framework.repository.common.remote.http

import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient

class OkHttpClientWrapper {

    fun create(interceptors: List<Interceptor>): OkHttpClient {
        val builder = OkHttpClient.Builder()

        for (interceptor in interceptors) {
            builder.addNetworkInterceptor(interceptor)
        }

        return builder.connectTimeout(TIMEOUT.toLong(), TimeUnit.SECONDS)
            .readTimeout(TIMEOUT.toLong(), TimeUnit.SECONDS)
            .build()
    }

    companion object {
        /**
         * Counted in seconds; it is applied to the connect and read timeouts only.
         */
        const val TIMEOUT = 10
    }
}
