package com.jalvania.trevi.ad.network

import com.jalvania.trevi.ad.TreviAd
import com.jalvania.trevi.ad.constants.TreviAdUrl
import com.jalvania.trevi.ad.exception.TreviAdException
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * Builds the ad server APIs. Each API interface names its server with [TreviAdUrl]; the base URL
 * comes from the server config's setting for that server.
 */
internal object ApiModule {

    private const val TIMEOUT_SECONDS = 10L

    private val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .build()
    }

    /**
     * @throws TreviAdException when the interface names no server or no host is set for it
     */
    @Throws(TreviAdException::class)
    fun <T> getApi(api: Class<T>): T {
        val type = api.getAnnotation(TreviAdUrl::class.java)?.type
            ?: throw TreviAdException(TreviAdException.ERROR_NO_SERVER, "${api.simpleName} names no server")
        val host = TreviAd.serverConfig.hostOf(type)
            ?: throw TreviAdException(TreviAdException.ERROR_NO_SERVER, "no host set for $type")
        return Retrofit.Builder()
            .baseUrl(if (host.endsWith("/")) host else "$host/")
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(api)
    }
}
