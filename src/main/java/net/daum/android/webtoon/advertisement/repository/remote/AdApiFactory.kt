/*
 * Builds Retrofit service proxies for the ad gateway, choosing the base URL from a server type
 * that initialize resolves. initialize stores that server type and fresh builder objects, and
 * finalize clears them so that a later initialize takes effect again. Each campaignBuild or
 * treviBuild call creates a new OkHttpClient with 5-second connect and read timeouts and adds the
 * builder's interceptors as network interceptors. It then returns a proxy that parses JSON with
 * Gson and runs RxJava 2 calls on the io scheduler. The URL is read at build time, so a proxy
 * built before initialize targets the release gateway.
 */
package net.daum.android.webtoon.advertisement.repository.remote

import android.content.Context
import android.text.TextUtils
import com.google.gson.Gson
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import net.daum.android.webtoon.advertisement.repository.remote.http.AuthenticateInterceptor
import net.daum.android.webtoon.advertisement.repository.remote.http.HeaderInterceptor
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

internal class AdApiFactory private constructor() {

    /**
     * Makes initialize take effect only for the first call after construction or finalize; later
     * calls return without changing the server type.
     */
    private val isInitialized: AtomicBoolean = AtomicBoolean(false)

    private var campaignBuilder: CampaignBuilder? = null
    private var treviBuilder: TreviBuilder? = null
    /**
     * This is the key that url reads, and it stays "release" until initialize resolves another
     * value.
     */
    private var serverType = "release"

    fun initialize(flavor: String, serverType: String, context: Context) {
        if (isInitialized.getAndSet(true)) {
            return
        }

        this.serverType = getServerType(flavor, serverType)

        campaignBuilder = CampaignBuilder()
        treviBuilder = TreviBuilder()
    }

    /**
     * Returns the factory to its uninitialized state: it drops the builders and resets the server
     * type, so the next initialize applies its arguments again.
     */
    fun finalize() {
        isInitialized.set(false)

        campaignBuilder = null
        treviBuilder = null
        serverType = "release"
    }

    /**
     * Any other value, including a non-empty serverType outside these four, falls through to the
     * release gateway.
     */
    val url: String
        get() = when (serverType) {
            "qa" -> QA_GATEWAY_URL
            "sandbox" -> SANDBOX_GATEWAY_URL
            "stage" -> STAGE_GATEWAY_URL
            else -> RELEASE_GATEWAY_URL
        }

    /**
     * A non-empty serverType is returned as given, and only an empty one is derived from flavor;
     * for example, flavor "alpha" with "" gives "qa", which url maps to the QA gateway.
     */
    private fun getServerType(flavor: String, serverType: String): String {
        if (TextUtils.isEmpty(serverType)) {
            return when (flavor) {
                "beta" -> "stage"
                "alpha" -> "qa"
                "local" -> "sandbox"
                "develop" -> "sandbox"
                else -> "release"
            }
        }

        return serverType
    }

    /**
     * Recreates the builder when initialize has not run or finalize cleared it, so building never
     * meets a null builder.
     */
    private val campaignBuilderOrCreate: CampaignBuilder
        get() = campaignBuilder ?: CampaignBuilder().also { campaignBuilder = it }

    private val treviBuilderOrCreate: TreviBuilder
        get() = treviBuilder ?: TreviBuilder().also { treviBuilder = it }

    /**
     * A new client and Retrofit instance are built on every call, and nothing is cached between
     * calls.
     */
    private fun <T> campaignCreate(apiClass: Class<T>, builder: CampaignBuilder): T {
        val okbuilder = OkHttpClient.Builder()
        // Network interceptors run in list order, so HeaderInterceptor runs before
        // AuthenticateInterceptor on each request.
        for (interceptor in builder.interceptors) {
            okbuilder.addNetworkInterceptor(interceptor)
        }

        val client = okbuilder
                .connectTimeout(5, TimeUnit.SECONDS)
                .readTimeout(5, TimeUnit.SECONDS)
                .build()

        // The base URL is taken from url at this point, so a later initialize or finalize does not
        // change proxies already returned.
        val retrofit = Retrofit.Builder()
                .baseUrl(url)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(Gson()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .build()
        return retrofit.create(apiClass)
    }

    /**
     * Follows the same steps as campaignCreate but uses the trevi builder's interceptor list.
     */
    private fun <T> treviCreate(apiClass: Class<T>, builder: TreviBuilder): T {
        val okbuilder = OkHttpClient.Builder()
        for (interceptor in builder.interceptors) {
            okbuilder.addNetworkInterceptor(interceptor)
        }

        val client = okbuilder
                .connectTimeout(5, TimeUnit.SECONDS)
                .readTimeout(5, TimeUnit.SECONDS)
                .build()

        val retrofit = Retrofit.Builder()
                .baseUrl(url)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(Gson()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .build()
        return retrofit.create(apiClass)
    }

    fun <T> campaignBuild(apiClass: Class<T>): T {
        return campaignCreate(apiClass, campaignBuilderOrCreate)
    }

    fun <T> treviBuild(apiClass: Class<T>): T {
        return treviCreate(apiClass, treviBuilderOrCreate)
    }

    /**
     * As an inner class, each instance is tied to the factory, and its interceptor list is filled
     * once at construction.
     */
    private inner class CampaignBuilder {
        internal val interceptors: ArrayList<Interceptor> = ArrayList()

        init {
            interceptors.add(HeaderInterceptor()) //헤더 인터셉터 추가
            interceptors.add(AuthenticateInterceptor()) //인증 인터셉터 추가
        }
    }

    /**
     * Nothing in this class adds to the list, so trevi clients start with no network interceptors.
     */
    private inner class TreviBuilder {
        internal val interceptors: ArrayList<Interceptor> = ArrayList()

    }

    companion object {
        private const val QA_GATEWAY_URL = "https://api-qa.example"
        private const val SANDBOX_GATEWAY_URL = "https://api-sandbox.example"
        private const val STAGE_GATEWAY_URL = "https://api-stage.example"
        private const val RELEASE_GATEWAY_URL = "https://api.example"
        const val TAG = "AdApiFactory"

        /**
         * The first access resolves to Holder, whose object initialization creates the single
         * factory instance once.
         */
        val instance: AdApiFactory by lazy { Holder.INSTANCE }
    }

    private object Holder {
        val INSTANCE: AdApiFactory = AdApiFactory()
    }
}
