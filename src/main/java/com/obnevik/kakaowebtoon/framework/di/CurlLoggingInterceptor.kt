package com.obnevik.kakaowebtoon.framework.di

import com.jalvania.logging.Logger
import okhttp3.Interceptor
import okhttp3.Response
import okio.Buffer

/**
 * Logs each request of the default client as a curl command line (debug log only; the logger
 * drops it in release), then sends the request unchanged.
 */
class CurlLoggingInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (Logger.DEBUG) {
            val curl = StringBuilder("curl -X ").append(request.method)
            for (i in 0 until request.headers.size) {
                curl.append(" -H \"").append(request.headers.name(i)).append(": ")
                    .append(request.headers.value(i)).append('"')
            }
            request.body?.let { body ->
                val buffer = Buffer()
                body.writeTo(buffer)
                curl.append(" -d '").append(buffer.readUtf8()).append('\'')
            }
            curl.append(" \"").append(request.url).append('"')
            Logger.d(curl.toString(), tag = TAG)
        }
        return chain.proceed(request)
    }

    private companion object {
        const val TAG = "CurlLogging"
    }
}
