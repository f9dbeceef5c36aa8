package com.kakao.adfit.ads.search

import android.content.Context
import android.os.SystemClock

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle

import com.kakao.adfit.nativead.NativeAd
import com.kakao.adfit.nativead.NativeAdConfig
import com.kakao.adfit.nativead.NativeAdData
import com.kakao.adfit.nativead.NativeAdRequester
import com.kakao.adfit.request.AdRequest
import com.kakao.adfit.util.Logger
import com.kakao.adfit.util.PublicApi
import com.kakao.adfit.util.SdkInitializer

/**
 * 브랜드 검색형 광고를 로드하는 기능을 제공합니다.
 *
 */
@PublicApi
class BrandSearchAdLoader private constructor(
    context: Context,
    lifecycle: Lifecycle,
    adUnitId: String
) {

    /**
     * Kept as a strong reference, unlike the binder's weak one. The loader is expected to live no
     * longer than this owner.
     */
    private val lifecycle = lifecycle
    private val loaderClient = NativeAdConfig(context).apply {
        addAdUnitId(adUnitId)
        // The lambda reports true only while the owner is STARTED or RESUMED.
        addLifecycleListener { lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED) }
    }

    private val requestQueue = NativeAdRequester()
    private var currentRequest: AdRequest<NativeAdData>? = null
        set(value) {
            // 진행 중이던 이전 요청을 취소한다.
            field?.a()
            // This setter also runs when onLoadingFinished() clears the field, so a finished
            // request has a() called on it as well.
            field = value
        }

    private val adUnitId = adUnitId
    private var cancelAction: (() -> Unit)? = null
    private var loading = false
    private var startTime = 0L

    internal val name = "BrandSearchAdLoader(\"$adUnitId\")@${hashCode()}"

    init {
        Logger.debug("$name is created.")
    }

    private fun onLoadingFinished(resultMessage: String) {
        loading = false
        cancelAction = null
        // Goes through the setter above, which calls a() on the request being dropped.
        currentRequest = null

        val elapsed = SystemClock.elapsedRealtime() - startTime
        Logger.debug("$name loading is finished. $resultMessage [elapsed = ${elapsed}ms]")
    }

    /**
     * 진행 중이던 모든 광고 요청을 취소합니다.
     *
     * [AdLoadListener.onAdLoadCanceled] 콜백이 실행됩니다.
     */
    fun cancelLoading() {
        // cancelAction is assigned only once the first request callback has run. Until then this
        // call has nothing to invoke.
        if (loading) {
            cancelAction?.invoke()
        }
    }

    val isLoading: Boolean
        get() = loading

    fun getTag(key: Int): Any? {
        return loaderClient.getTag(key)
    }

    fun setTag(key: Int, tag: Any?) {
        loaderClient.setTag(key, tag)
    }

    fun setTestMode(enabled: Boolean) {
        loaderClient.setTestMode(enabled)
    }

    /**
     * [request] 로 광고 로딩을 수행합니다.
     *
     * 이미 로딩 중이면 진행 중이던 요청을 취소하고 새로운 광고를 요청합니다.
     *
     * @param request 광고를 로딩할 정보
     * @param listener 광고 로딩 리스너
     *
     * 요청한 광고 데이터가 준비되면 광고 로딩 결과가 [AdLoadListener] 에 전달됩니다.
     */
    fun load(request: BrandSearchAdRequest, listener: AdLoadListener) {
        if (loading) {
            Logger.warn("$name loading is already started.")
            // The previous request's listener receives onAdLoadCanceled before the new request
            // starts, if its cancelAction was already set.
            cancelLoading()
        }

        // [AdLoader] 가 생성된 생명주기가 이미 종료되었어도 동작하지 않는다.
        if (lifecycle.currentState == Lifecycle.State.DESTROYED) {
            Logger.error("$name owner is destroyed.")
            return
        }

        // This is reached only after any earlier load was canceled. A destroyed owner therefore
        // still stops the old load and starts no new one.
        loading = true
        startTime = SystemClock.elapsedRealtime()
        Logger.debug("$name loading is started.")

        val keyword = request.keyword
        // Overwrites the keyword from any earlier load on the shared config.
        loaderClient.putExtra("ukeyword", keyword)
        requestQueue.request(loaderClient, 1,
            {
                Logger.info("$name request native ads. [keyword = $keyword] [url = ${it.url}]")
                currentRequest = it

                // Replaced on every load. Cancel runs regardless of lifecycle state, which is why
                // onAdLoadCanceled may arrive after DESTROYED.
                cancelAction = {
                    onLoadingFinished("Request canceled. [keyword = $keyword]")
                    listener.onAdLoadCanceled(this, request)
                }
            }, {

                // 광고 응답 처리 중 생명주기가 파괴되었다면 결과를 무시한다.
                if (lifecycle.currentState == Lifecycle.State.DESTROYED) {
                    // Loading state is cleared even when the result is dropped, so isLoading does
                    // not stay true.
                    onLoadingFinished("$name owner is destroyed.")
                    return@request
                }

                // 응답받은 광고 데이터로 광고 바인더를 생성한다.
                val nativeAd = it.ads.first()
                val responseTime = it.responseInfo
                val result = NativeAd.create(
                    loaderClient.context,
                    adUnitId,
                    it.adRequestId,
                    0,
                    nativeAd,
                    responseTime,
                    loaderClient.deviceLocationPermission
                )
                val binder = BrandSearchAdBinder(
                    context = loaderClient.context,
                    lifecycle = lifecycle,
                    nativeAd = result
                )

                // 광고 로딩을 종료한다.
                onLoadingFinished("Receive ad. [keyword = $keyword]")

                // 생명주기가 파괴되었다면 결과를 전달하지 않는다.
                if (lifecycle.currentState == Lifecycle.State.DESTROYED) return@request

                // 콜백을 수신하는 객체의 상태가 정상인지 체크 후 결과 콜백을 실행한다.
                listener.onAdLoaded(this, request, binder)
            }, { errorCode, errorMsg, _ ->
                onLoadingFinished("Request failed. [keyword = $keyword] [error = $errorCode, $errorMsg]")

                // 콜백을 수신하는 객체의 상태가 정상인지 체크 후 결과 콜백을 실행한다.
                if (lifecycle.currentState == Lifecycle.State.DESTROYED) return@request
                // State was reset above first, so a destroyed owner gets no callback but the
                // loader still ends idle.
                listener.onAdLoadError(this, request, errorCode)
            }
        )
    }

    @PublicApi
    companion object {

        private fun createLoader(
            context: Context,
            lifecycle: Lifecycle,
            adUnitId: String,
        ): BrandSearchAdLoader {
            // [AdLoader] 는 onCreate 호출 전(attach 전)에 생성할 수 없다.
            val applicationContext = context.applicationContext
                ?: throw IllegalStateException("Can't create BrandSearchAdLoader before onCreate call.")

            // 이미 파괴된 생명주기로는 생성할 수 없다.
            if (lifecycle.currentState == Lifecycle.State.DESTROYED) {
                throw IllegalStateException("Can't create BrandSearchAdLoader after lifecycle destroyed.")
            }

            // AdUnitId 가 없는 경우 광고를 로딩할 수 없다.
            if (adUnitId.isBlank()) {
                throw IllegalArgumentException("Can't create BrandSearchAdLoader with blank adUnitId")
            }

            // Initialization receives the original context, while the loader itself gets only the
            // application context.
            SdkInitializer.initialize(context)

            return BrandSearchAdLoader(
                context = applicationContext,
                lifecycle = lifecycle,
                adUnitId = adUnitId,
            )
        }

        /**
         * [adUnitId] 를 설정해서 [BrandSearchAdLoader] 객체를 생성합니다.
         *
         * @param T 생성할 Fragment 타입
         * @param fragment [BrandSearchAdLoader] 를 생성하는 [Fragment] 객체
         * @param adUnitId 광고 전용 ID
         * @return [BrandSearchAdLoader] 객체
         *
         * [fragment] 의 부모 [Activity] 를 기반으로 생성되며
         * [fragment] 의 Lifecycle 을 추적해 동작합니다.
         */
        fun <T : Fragment> create(
            fragment: T,
            adUnitId: String
        ): BrandSearchAdLoader {
            val activity = fragment.activity
                ?: throw IllegalStateException("Can't create BrandSearchAdLoader for detached fragment.")
            // The fragment's lifecycle is tracked, not the Activity's, so the loader stops with
            // the fragment even while the Activity lives on.
            return createLoader(activity, fragment.lifecycle, adUnitId)
        }

        /**
         * [adUnitId] 를 설정해서 [BrandSearchAdLoader] 객체를 생성합니다.
         *
         * @param T 생성할 Activity 타입
         * @param activity [BrandSearchAdLoader] 를 생성하는 [Activity] 객체
         * @param adUnitId 광고 전용 ID
         * @return [BrandSearchAdLoader] 객체
         *
         * [activity] 를 기반으로 생성되며 [activity] 의 Lifecycle 을
         * 추적해 동작합니다.
         */
        fun <T : FragmentActivity> create(
            activity: T,
            adUnitId: String
        ): BrandSearchAdLoader {
            return createLoader(activity, activity.lifecycle, adUnitId)
        }
    }

    /**
     * 광고 로딩에 대한 결과를 수신하는 [AdLoadListener] 입니다.
     */
    @PublicApi
    interface AdLoadListener {

        /**
         * 요청하는 키워드에 대한 광고가 정상적으로 로딩된 경우 호출됩니다.
         *
         * @param loader 광고 데이터를 로딩한 [BrandSearchAdLoader]
         * @param request 로딩을 위해 사용한 [BrandSearchAdRequest]
         * @param binder 로딩된 광고 데이터가 전달되는 [BrandSearchAdBinder]
         */
        fun onAdLoaded(loader: BrandSearchAdLoader, request: BrandSearchAdRequest, binder: BrandSearchAdBinder)

        /**
         * 광고 로딩 중 오류가 발생한 경우 호출됩니다.
         *
         * @param loader 광고 데이터를 로딩한 [BrandSearchAdLoader]
         * @param request 로딩을 위해 사용한 [BrandSearchAdRequest]
         * @param errorCode 발생한 오류 코드
         */
        fun onAdLoadError(loader: BrandSearchAdLoader, request: BrandSearchAdRequest, errorCode: Int)

        /**
         * 광고 데이터 로딩이 취소된 경우 호출됩니다.
         *
         * @param loader 광고 데이터를 로딩한 [BrandSearchAdLoader]
         * @param request 로딩을 위해 사용한 [BrandSearchAdRequest]
         *
         * 이 콜백은 [Lifecycle.State.DESTROYED] 상태에서도 실행될 수 있다는 점에 주의해야 합니다.
         *
         */
        fun onAdLoadCanceled(loader: BrandSearchAdLoader, request: BrandSearchAdRequest)
    }
}
