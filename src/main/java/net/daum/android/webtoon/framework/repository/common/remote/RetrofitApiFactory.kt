/*
 * Builds Retrofit service instances against either an api base URL or a click base URL, both
 * chosen from a server type string. initialize runs once until finalized: it creates the shared
 * interceptor Builder and reads the server type from PreferHelper, saving "release" there first
 * when nothing is stored. getUrl and getClickUrl map that type to a URL and fall back to release
 * URLs for unknown types. build and clickBuild create a new OkHttp client and Retrofit instance on
 * every call, with no caching. The api variant subscribes on the io scheduler, while the click
 * variant sets no scheduler.
 */
package net.daum.android.webtoon.framework.repository.common.remote

import android.text.TextUtils

import com.google.gson.Gson

import io.reactivex.schedulers.Schedulers

import java.util.concurrent.atomic.AtomicBoolean

import net.daum.android.webtoon.framework.repository.common.local.preference.PreferHelper
import net.daum.android.webtoon.framework.repository.common.remote.http.AuthenticateInterceptor
import net.daum.android.webtoon.framework.repository.common.remote.http.HeaderInterceptor
import net.daum.android.webtoon.framework.repository.common.remote.http.OkHttpClientWrapper
import net.daum.android.webtoon.framework.repository.common.remote.http.RefererHeaderInterceptor

import okhttp3.Interceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

@Deprecated("use RemoteApiManager")
class RetrofitApiFactory {
    companion object {


        private const val SANDBOX_URL = "http://api-sandbox.dev.example"
        private const val DEBUG_URL = "http://api.dev.example"
        private const val STAGE_URL = "https://stage-api.example"
        private const val RELEASE_URL = "https://api.example"
        private const val CLICK_DEBUG_URL = "http://click.dev.example"
        private const val CLICK_STAGE_URL = "http://click.example"
        private const val CLICK_RELEASE_URL = "http://click.example"

        /**
         * The first access looks up the single RetrofitApiFactory held by the Holder object.
         */
        val instance by lazy { Holder.INSTANCE }
    }

    object Holder {
        val INSTANCE = RetrofitApiFactory()
    }

    private var builder: Builder? = null
    private val isInitialized = AtomicBoolean(false)
    /**
     * Defaults to "release", so getUrl and getClickUrl return release URLs before initialize and
     * after finalized.
     */
    private var serverType = "release"

    fun initialize(buildConfigFlavor: String) {
        if (isInitialized.getAndSet(true)) {
            return
        }
        builder = Builder()
        serverType = getServerType(buildConfigFlavor)
    }

    fun finalized() {
        isInitialized.set(false)
        builder = null
        serverType = "release"
    }

    /**
     * Example: a stored type of "qa" yields DEBUG_URL, and an unrecognised type such as "dev"
     * yields RELEASE_URL.
     */
    fun getUrl(): String = when(serverType) {
        "sandbox" -> SANDBOX_URL
        "qa" -> DEBUG_URL
        "stage" -> STAGE_URL
        "release" -> RELEASE_URL
        else -> RELEASE_URL
    }

    /**
     * Sandbox and qa share CLICK_DEBUG_URL, and stage and release map to constants holding the
     * same value.
     */
    private fun getClickUrl(): String = when(serverType) {
        "sandbox" -> CLICK_DEBUG_URL
        "qa" -> CLICK_DEBUG_URL
        "stage" -> CLICK_STAGE_URL
        "release" -> CLICK_RELEASE_URL
        else -> CLICK_RELEASE_URL
    }

    private fun getServerType(buildConfigFlavor: String): String {
        // TextUtils.isEmpty treats null and "" alike, so a missing type is replaced by "release"
        // and written back for later reads. Otherwise the stored value is used as is, even one
        // outside the four known types.
        return if(TextUtils.isEmpty(PreferHelper.getServerType())) {
            setPreferServerType("release")
            "release"
        } else {
            PreferHelper.getServerType()
        }
    }

    private fun setPreferServerType(serverType: String) {
        PreferHelper.setServerType(serverType)
    }

    /**
     * This class only holds the interceptor list, and one instance is shared by every built
     * service until finalized drops it.
     */
    private inner class Builder {
        internal val interceptors = ArrayList<Interceptor>()

        init {
            interceptors.add(HeaderInterceptor())
            interceptors.add(RefererHeaderInterceptor())
            interceptors.add(AuthenticateInterceptor())
        }
    }

    private fun getBuilder(): Builder {
        // Creates the Builder lazily when build or clickBuild runs without initialize or after
        // finalized, so those calls still get interceptors.
        return builder ?: let {Builder().also { builder = it }}
    }

    /**
     * getUrl is read at call time, so services built after the server type changes use the new
     * URL, while services returned earlier keep the old one.
     */
    private fun <T : Any> create(apiClass: Class<T>, builder: Builder): T {
        val okHttpClient = OkHttpClientWrapper().create(builder.interceptors)

        @Suppress("DEPRECATION")
        return Retrofit.Builder()
                .baseUrl(getUrl())
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(Gson()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .build().create(apiClass)
    }
    /**
     * Works the same as create, except for the click base URL and an RxJava2 adapter with no
     * default scheduler.
     */
    private fun <T : Any> clickCreate(apiClass: Class<T>, builder: Builder): T {
        val okHttpClient = OkHttpClientWrapper().create(builder.interceptors)

        @Suppress("DEPRECATION")
        return Retrofit.Builder()
                .baseUrl(getClickUrl())
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(Gson()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build().create(apiClass)
    }

    fun <T : Any> build(apiClass: Class<T>): T = create(apiClass, getBuilder())

    fun <T : Any> clickBuild(apiClass: Class<T>): T = clickCreate(apiClass, getBuilder())
}
