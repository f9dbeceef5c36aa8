/*
 * Hands out Retrofit service instances bound to a base URL, with the companion built as a
 * SingletonHolder from the constructor reference. initialize records the gateway URL once, and
 * finalized resets the flag, the URL and the cached services. getApi uses either that URL or, when
 * asked for the old domain, the matching api URL for the same server. It then builds and caches
 * one service per interface name and URL pair. Each service gets an OkHttp client built from the
 * Factory's interceptor list, a Gson converter and an RxJava2 adapter that subscribes on the io
 * scheduler.
 */
package net.daum.android.webtoon.framework.repository.common.remote

import com.google.gson.Gson

import io.reactivex.schedulers.Schedulers

import java.net.URI
import java.util.concurrent.atomic.AtomicBoolean

import net.daum.android.webtoon.framework.SingletonHolder
import net.daum.android.webtoon.framework.repository.common.remote.http.AuthenticateInterceptor
import net.daum.android.webtoon.framework.repository.common.remote.http.HeaderInterceptor
import net.daum.android.webtoon.framework.repository.common.remote.http.OkHttpClientWrapper
import net.daum.android.webtoon.framework.repository.common.remote.http.RefererHeaderInterceptor

import okhttp3.Interceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class RemoteApiManager {

    companion object : SingletonHolder<RemoteApiManager>(::RemoteApiManager)

    private val SANDBOX_GATEWAY_URL = "https://gateway-sandbox.dev.example"
    private val QA_GATEWAY_URL = "https://gateway-qa.dev.example"
    private val STAGE_GATEWAY_URL = "https://gateway-stage.dev.example"
    private val RELEASE_GATEWAY_URL = "https://gateway.example"

    private val SANDBOX_URL = "http://api-sandbox.dev.example"
    private val DEBUG_URL = "http://api.dev.example"
    private val STAGE_URL = "https://stage-api.example"
    private val RELEASE_URL = "https://api.example"
    private val CLICK_DEBUG_URL = "http://click.dev.example"
    private val CLICK_STAGE_URL = "http://click.example"
    private val CLICK_RELEASE_URL = "http://click.example"

    private val isInitialized = AtomicBoolean(false)
    /**
     * Stays empty until initialize runs, so getApi with the default domain needs initialize first,
     * because Retrofit rejects an empty base URL.
     */
    private var serverUrl = ""

    private val apiFactory = Factory()
    private val apiMap = HashMap<String, Any>()

    fun initialize(buildConfigFlavor: String) {
        // getAndSet lets only the first caller set the URL, and later calls return early until
        // finalized clears the flag.
        if (isInitialized.getAndSet(true)) {
            return
        }
        serverUrl = getServerUrl(buildConfigFlavor)
    }

    fun finalized() {
        isInitialized.set(false)
        serverUrl = ""
        apiMap.clear()
    }

    private fun getServerUrl(buildConfigFlavor: String): String {
        return RELEASE_GATEWAY_URL
    }

    fun getServerUrl(): String {
        return serverUrl
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> getApi(apiClass: Class<T>, useOldServerDomain: Boolean = false): T {
        // Example: with serverUrl equal to QA_GATEWAY_URL and useOldServerDomain true, the service
        // is built against DEBUG_URL, and any unmatched value falls back to RELEASE_URL.
        val tempServerUrl = if (useOldServerDomain) {
            when (serverUrl) {
                SANDBOX_GATEWAY_URL -> SANDBOX_URL
                QA_GATEWAY_URL -> DEBUG_URL
                STAGE_GATEWAY_URL -> STAGE_URL
                RELEASE_GATEWAY_URL -> RELEASE_URL
                else -> RELEASE_URL
            }
        } else {
            serverUrl
        }

        // The key joins the interface name and URL, so one interface requested for both domains
        // gives two cached services, such as name:DEBUG_URL and name:QA_GATEWAY_URL.
        val key = "${apiClass.name}:$tempServerUrl"
        apiMap[key]?.let { return it as T }

        val api: T = apiFactory.create(apiClass, tempServerUrl)
        // The service stays cached until finalized clears apiMap, and a later getApi then builds a
        // fresh one against the current URL.
        apiMap[key] = api as Any

        return api
    }

    // True when the given host is the host of one of the known server URLs
    fun checkDomain(host: String): Boolean{
        // Each call parses every URL and compares only hosts, ignoring case, so scheme and port
        // play no part in the match.
        return listOf(SANDBOX_URL, DEBUG_URL, STAGE_URL,
                RELEASE_URL, SANDBOX_GATEWAY_URL, QA_GATEWAY_URL,
                STAGE_GATEWAY_URL, RELEASE_GATEWAY_URL).any { URI(it).host.equals(host, ignoreCase = true) }
    }

    /**
     * One Factory lives as long as the manager, so the same interceptor instances, added in the
     * order header, referer, authenticate, go to every service.
     */
    private class Factory {
        internal val interceptors = ArrayList<Interceptor>()

        init {
            interceptors.add(HeaderInterceptor())
            interceptors.add(RefererHeaderInterceptor())
            interceptors.add(AuthenticateInterceptor())
        }

        fun <T> create(apiClass: Class<T>, serverUrl: String): T {
            // A new OkHttp client is built for every service, although all of them get the same
            // interceptor list.
            val okHttpClient = OkHttpClientWrapper().create(interceptors)

            @Suppress("DEPRECATION")
            return Retrofit.Builder()
                    .baseUrl(serverUrl)
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create(Gson()))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                    .build().create(apiClass)
        }
    }
}
