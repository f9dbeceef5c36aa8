/*
 * Supplies native ads for one ad unit to a listener, choosing among a stored ad, a disk-cached ad,
 * a freshly requested network ad, a house ad and a default ad. load() opens a waiting window and
 * then starts a load. Every path ends in notifyListener, which hands a binder to adLoadedListener
 * only while that window is open, and closes the window first. A timer coroutine closes the window
 * once the throttler's maximum wait time has passed, delivering whatever the store holds by then.
 * Only one loading job is tracked at a time in currentLoading, and onLoadingFinished ignores any
 * other job. firstLoad() prefers the disk cache and opens no window, so on its own it only fills
 * the store.
 */
package com.kakao.adfit.ads.talk

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.os.SystemClock
import androidx.lifecycle.Lifecycle
import com.kakao.adfit.actionlog.ActionLogger
import com.kakao.adfit.ad.AdExpiry
import com.kakao.adfit.ad.AdRequestParams
import com.kakao.adfit.ad.CatalogAdView
import com.kakao.adfit.ad.CustomImageAsset
import com.kakao.adfit.ad.FocusAdDiskCache
import com.kakao.adfit.ad.ImageLoader2
import com.kakao.adfit.ad.MainImageAsset
import com.kakao.adfit.ad.MotionImageAsset
import com.kakao.adfit.ad.NativeAdImpl
import com.kakao.adfit.ad.NativeAdItem
import com.kakao.adfit.ad.NetworkClient
import com.kakao.adfit.ad.TalkAd
import com.kakao.adfit.ad.TalkAdStore
import com.kakao.adfit.ad.TalkDefaultAd
import com.kakao.adfit.ad.TalkNativeAdBinderImpl
import com.kakao.adfit.ad.Throttler
import com.kakao.adfit.ads.AdError
import com.kakao.adfit.common.AdEventTracker
import com.kakao.adfit.common.AdLogger
import com.kakao.adfit.common.AdSdkInitializer
import com.kakao.adfit.common.AdTimer
import com.kakao.adfit.common.CoroutineJobHandle
import com.kakao.adfit.request.AdFailureResponse
import com.kakao.adfit.request.AdLoadSuccess
import com.kakao.adfit.request.requestAd
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.single

/**
 * Upper bound for each sleep of the waiting loop, so the loop rechecks isWaiting() and the
 * remaining time at least this often.
 */
private const val WAIT_CHECK_INTERVAL_MILLIS = 500L

/**
 * The request type picks which action-log codes are written, whether the disk cache is tried
 * first, and which reqType extra is sent with the request.
 */
private const val REQUEST_TYPE_USER = 0

private const val REQUEST_TYPE_FIRST = 1

/**
 * The constructor is private, so instances come only from create(), which validates the context,
 * lifecycle and adUnitId first.
 */
class TalkNativeAdProvider private constructor(
    internal val context: Context,
    private val lifecycle: Lifecycle,
    internal val adUnitId: String
) {

    interface AdLoadListener {
        /**
         * binder wraps whichever TalkAd was chosen, and isAnimated is passed through unchanged
         * from the caller of notifyListener.
         */
        fun onAdLoadingFinished(
            provider: TalkNativeAdProvider,
            binder: TalkNativeAdBinder,
            isAnimated: Boolean
        )
    }

    /**
     * hashCode() is part of the tag, so log lines from two providers for the same ad unit can be
     * told apart.
     */
    private val logTag = "TalkNativeAdProvider(\"$adUnitId\")@${hashCode()}"

    // 광고 요청 파라메터.
    private val requestParams = AdRequestParams(context).apply {
        setAdUnitId(adUnitId)
        // Reports true only while the lifecycle is STARTED or RESUMED.
        setForegroundChecker { lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED) }
    }

    /**
     * Mirrored into the request's extra params: true sends "Y", false sends "N", and null removes
     * the key. Assigning the current value again changes nothing.
     */
    var isTalkPlus: Boolean? = null
        set(value) {
            if (field != value) {
                field = value
                if (value == true) {
                    requestParams.extraParams.put("istalkplus", "Y")
                } else if (value == false) {
                    requestParams.extraParams.put("istalkplus", "N")
                } else {
                    requestParams.extraParams.remove("istalkplus")
                }
            }
        }

    /**
     * Sent as a string extra, so 3 becomes "3"; null removes the key.
     */
    var subTabIndex: Int? = null
        set(value) {
            if (field != value) {
                field = value
                if (value != null) {
                    requestParams.extraParams.put("subtabindex", value.toString())
                } else {
                    requestParams.extraParams.remove("subtabindex")
                }
            }
        }

    // 광고 로딩을 마친 후 알림을 받을 리스너.
    var adLoadedListener: AdLoadListener? = null

    // 광고 요청 제한 여부를 관리.
    private val loadLimiter = Throttler(context, adUnitId)

    // 로딩 시작, 완료 상태 관리를 위해 현재 로딩 작업을 저장함.
    private var currentLoading: CoroutineJobHandle? = null

    // 로딩 시작 시각 (경과 시간 로그용).
    private var loadStartTime: Long = 0

    // 대기 시작 시각. 0 이면 대기 중이 아님.
    private var waitStartTime: Long = 0

    // 대기 시간이 끝나면 결과를 전달하는 작업.
    private var waitingJob: CoroutineJobHandle? = null

    /**
     * One client per provider, used only by requestNetworkAd.
     */
    private val networkClient = NetworkClient()

    init {
        if (AdLogger.isDebugEnabled()) {
            AdLogger.debug("$logTag is created.")
        }
    }

    // 앱에서 설정한 부가정보 가져오기.
    val extras: Bundle
        get() = requestParams.extras

    // 앱에서 설정한 부가정보 설정하기.
    fun putExtra(name: String, value: String?) {
        requestParams.putExtra(name, value)
    }

    // Tag 설정, 가져오기.
    fun setTag(key: Int, tag: Any?) {
        requestParams.setTag(key, tag)
    }

    fun getTag(key: Int): Any? {
        return requestParams.getTag(key)
    }

    fun setTestMode(enabled: Boolean) {
        requestParams.setTestMode(enabled)
    }

    /**
     * True from onLoadingStarted until onLoadingFinished clears currentLoading. requestNetworkAd
     * and loadFromDiskCache use it as a guard so two loads never run at once.
     */
    val isLoading: Boolean
        get() = currentLoading?.active == true

    /**
     * Measured with elapsedRealtime against loadStartTime from onLoadingStarted; used only in log
     * messages.
     */
    private fun elapsedSinceLoadStart(): Long {
        return SystemClock.elapsedRealtime() - loadStartTime
    }

    /**
     * Motion images are checked first, then custom images, then the main image, so the first
     * format present decides the asset. A null result is reported by callers as result code 3.
     */
    private suspend fun loadAdImages(
        nativeAd: NativeAdItem,
        mainImage: NativeAdItem.AdImage
    ): CatalogAdView? {
        nativeAd.motion?.let { return loadMotionImages(it) }
        nativeAd.custom?.let { return loadCustomImages(it) }
        return loadMainImage(mainImage)
    }

    private suspend fun loadMainImage(
        mainImage: NativeAdItem.AdImage
    ): CatalogAdView? {
        val imageLoader = ImageLoader2(requestParams.context)
        // Null when the bitmap cannot be loaded, in which case no asset is built.
        return imageLoader.loadBitmap(mainImage.url)?.let { MainImageAsset(mainImage, it) }
    }

    private suspend fun loadMotionImages(
        motion: NativeAdItem.MotionImage
    ): CatalogAdView? {
        val imageLoader = ImageLoader2(requestParams.context)

        // 내부 이미지 모두 다운로드 시도
        val imageUrls = ArrayList<String>()
        // URLs are gathered in a fixed order (video image, background, text, then every object)
        // and downloaded as one batch.
        imageUrls.add(motion.video().image()!!.url)
        imageUrls.add(motion.background().url)
        imageUrls.add(motion.text().url)
        for (obj in motion.objects()) {
            imageUrls.add(obj.url)
        }
        // single() waits for the flow's one Boolean; false means the batch failed and no asset is
        // built.
        val fetchSuccess = imageLoader.download(imageUrls).single()
        if (!fetchSuccess) {
            return null
        }

        // 다운로드된 이미지를 가져옴
        val video = imageLoader.getBitmap(motion.video().image()!!.url)
        val background = imageLoader.getBitmap(motion.background().url)
        val text = imageLoader.getBitmap(motion.text().url)
        val objects = ArrayList<Bitmap>()
        for (obj in motion.objects()) {
            imageLoader.getBitmap(obj.url)?.let { objects.add(it) }
        }
        // objects only collects non-null bitmaps, so the size comparison catches any missing one.
        // For example, 3 objects with one bitmap missing gives 2 != 3, so the result is null.
        if (video != null && background != null && text != null && objects.size == motion.objects().size) {
            return MotionImageAsset(motion, video, background, text, objects)
        }
        return null
    }

    private suspend fun loadCustomImages(
        custom: NativeAdItem.CustomImage
    ): CatalogAdView? {
        val imageLoader = ImageLoader2(requestParams.context)

        // 내부 이미지 모두 다운로드 시도
        val imageUrls = ArrayList<String>()
        imageUrls.add(custom.primaryImage().url)
        imageUrls.add(custom.secondaryImage().url)
        // The extra image is optional and only joins the batch when present.
        custom.extraImage()?.let { imageUrls.add(it.url) }
        val fetchSuccess = imageLoader.download(imageUrls).single()
        if (!fetchSuccess) {
            return null
        }

        // 다운로드된 이미지를 가져옴
        val first = imageLoader.getBitmap(custom.primaryImage().url)
        val second = imageLoader.getBitmap(custom.secondaryImage().url)
        val third = custom.extraImage()?.let { imageLoader.getBitmap(it.url) }
        // third must be non-null only when an extra image exists; a custom ad without one succeeds
        // with third = null.
        return if (first != null && second != null && (custom.extraImage() == null || third != null)) {
            CustomImageAsset(custom, first, second, third)
        } else {
            null
        }
    }

    /**
     * Storing the handle makes isLoading true and lets onLoadingFinished match this job later.
     */
    private fun onLoadingStarted(loading: CoroutineJobHandle) {
        currentLoading = loading
        loadStartTime = SystemClock.elapsedRealtime()
        AdLogger.info("$logTag loading is started.")
    }

    /**
     * [loading] 이 현재 트랜잭션과 같다면 완료 처리한다. 실패와 성공 상태 모두에 이 메소드가 호출되어야 한다.
     */
    private fun onLoadingFinished(loading: CoroutineJobHandle, resultCode: Int, msg: String) {
        // A job that is no longer the current one, such as a back-fill job from loadFromDiskCache,
        // ends here without logging or notifying.
        val matched = (currentLoading == loading)
        if (!matched) {
            return
        }
        currentLoading = null
        // The result is read before the handle is released, and its presence becomes the
        // isAnimated flag passed on.
        val noResult = loading.result() == null
        loading.release()
        AdLogger.info("$logTag loading is finished. $msg [elapsed = ${elapsedSinceLoadStart()}ms]")
        notifyLoadResult(resultCode, !noResult)
    }

    /**
     * 대기 중이면 저장소의 광고를, 없으면 하우스 광고나 기본 광고를 리스너에 전달한다.
     */
    private fun notifyLoadResult(resultCode: Int, isAnimated: Boolean) {
        // With no open window, the result just stays in TalkAdStore until a later load() picks it
        // up as a cached ad.
        if (!isWaiting()) {
            return
        }

        // Codes as used in this class: 0 means loaded, 1 is the wait timeout from
        // retryPendingResult, 2 means blocked by the throttler, and 3 means the request or images
        // failed.
        when (resultCode) {
            // 로딩 성공
            0 -> ActionLogger.log(adUnitId, "AP006")
            // 대기 시간 종료
            1 -> ActionLogger.log(adUnitId, "AP007")
            // 요청 제한 또는 로딩 실패
            2, 3 -> ActionLogger.log(adUnitId, "AP008")
        }

        // Preference order: a retryable stored ad, then the house ad, then a new default ad. A
        // stored ad in the expired state is still delivered here, labelled reserved, even though
        // startLoad will not serve it as cached.
        val loaded = TalkAdStore.get(adUnitId)
        if (loaded != null && loaded.isRetryable) {
            if (!loaded.isExpiredState) {
                // 새로 로딩된 광고
                notifyListener(loaded, isAnimated, "[result = new ad] [id = ${loaded.id}] [dsp = ${loaded.dsp}]")
            } else {
                // 예약된 광고
                notifyListener(loaded, isAnimated, "[result = reserved ad] [id = ${loaded.id}] [dsp = ${loaded.dsp}]")
            }
            return
        }

        val houseAd = TalkAdStore.getHouseAd(adUnitId)
        if (houseAd != null) {
            // 하우스 광고를 로딩한 경우.
            notifyListener(houseAd, isAnimated, "[result = house ad]")
            return
        }

        // 저장된 광고가 없으면 기본 광고를 전달.
        notifyListener(TalkDefaultAd(context, adUnitId), isAnimated, "[result = default ad]")
    }

    /**
     * 실제 개발자가 구현한 [adLoadedListener] 를 호출한다.
     */
    private fun notifyListener(model: TalkAd, isAnimated: Boolean, resultMessage: String) {
        // Only the first result inside a window reaches the listener. stopWaiting runs before the
        // callback, so a load() called from inside the listener opens a fresh window that is not
        // closed straight away.
        if (isWaiting()) {
            // Uses the same AdTimer clock as waitStartTime, not elapsedRealtime.
            val elapsedWaitingTime = AdTimer.clock().now() - waitStartTime
            AdLogger.info("$logTag waiting is finished. $resultMessage [elapsed = ${elapsedWaitingTime}ms]")
            stopWaiting()
            adLoadedListener?.onAdLoadingFinished(this, TalkNativeAdBinderImpl(context, model), isAnimated)
        }
    }

    private fun isWaiting(): Boolean {
        // A zero start time is the "not waiting" marker that stopWaiting writes.
        return waitStartTime > 0L
    }

    private fun startWaiting() {
        // The start time is reset even when a timer is already running. That timer rereads
        // waitStartTime on every pass, so the window is extended: with maxWaitTime 3000, a load at
        // 0 and another at 2000 closes near 5000.
        waitStartTime = AdTimer.clock().now()

        val job = waitingJob
        if (job?.active == true) {
            return
        }

        // Sleeps min(remaining, 500) per pass. For a maxWaitTime of 1200 it sleeps 500, 500 and
        // then 200, after which remaining is at most 0 and the loop breaks.
        waitingJob = CoroutineJobHandle.launch(SupervisorJob() + Dispatchers.Main) { self ->
            while (isWaiting()) {
                val elapsed = AdTimer.clock().now() - waitStartTime
                val remaining = loadLimiter.maxWaitTime - elapsed
                if (remaining <= 0L) {
                    break
                }
                // 500ms 간격 혹은 나머지 시간동안
                delay(minOf(remaining, WAIT_CHECK_INTERVAL_MILLIS))
            }
            // Clears the field only if it still points to this job, so a newer timer is not
            // dropped.
            if (waitingJob == self) {
                waitingJob = null
            }
            // The timeout result is delivered only when release() returns true and the window is
            // still open, that is, when nothing was delivered during the wait.
            if (self.release() && isWaiting()) {
                retryPendingResult()
            }
        }
    }

    private fun stopWaiting() {
        // Zeroing the start time first makes any running timer loop stop even before cancellation
        // takes effect.
        waitStartTime = 0L
        waitingJob?.let {
            waitingJob = null
            it.cancel()
        }
    }

    fun clear() {}

    /**
     * 실제 광고를 호출한다.
     */
    fun load() {
        // The window opens before loading starts, so a cached ad or a blocked result found during
        // startLoad is delivered to the listener.
        startWaiting()
        startLoad(REQUEST_TYPE_USER)
    }

    fun firstLoad() {
        // No waiting window is opened, so results found here are stored and delivered only if a
        // window is already open.
        startLoad(REQUEST_TYPE_FIRST)
    }

    fun cancelLoading() {
    }

    /**
     * 저장된 광고를 조회하고, 쓸 수 없으면 디스크 캐시(최초 로딩)나 네트워크에서 광고를 가져온다.
     */
    private fun startLoad(requestType: Int) {
        // Checks the store first, then falls back to the disk cache for first requests or to the
        // network for user requests.
        when (requestType) {
            REQUEST_TYPE_USER -> ActionLogger.log(adUnitId, "AP001")
            REQUEST_TYPE_FIRST -> ActionLogger.log(adUnitId, "APF001")
        }
        val cachedAd = TalkAdStore.get(adUnitId)
        if (cachedAd != null) {
            // A retryable ad that is not in the expired state is served at once with isAnimated
            // false, and no new request is made.
            if (cachedAd.isRetryable && !cachedAd.isExpiredState) {
                if (AdLogger.isDebugEnabled()) {
                    AdLogger.debug("${cachedAd.name} is cached. [id = ${cachedAd.id}] [dsp = ${cachedAd.dsp}]")
                }
                when (requestType) {
                    REQUEST_TYPE_USER -> {
                        ActionLogger.log(adUnitId, "AC002")
                        if (!cachedAd.isFromDiskCache) {
                            if (!cachedAd.isImpressed) {
                                ActionLogger.log(adUnitId, "AC003")
                            } else {
                                ActionLogger.log(adUnitId, "AC004")
                            }
                        } else if (!cachedAd.isImpressed) {
                            ActionLogger.log(adUnitId, "AC008")
                        } else {
                            ActionLogger.log(adUnitId, "AC009")
                        }
                    }
                    REQUEST_TYPE_FIRST -> ActionLogger.log(adUnitId, "ACF002")
                }
                notifyListener(cachedAd, false, "[result = cached ad] [id = ${cachedAd.id}] [dsp = ${cachedAd.dsp}]")
                return
            }
            // A non-retryable ad is removed from both the store and the disk cache before loading
            // again. A retryable ad in the expired state stays stored, so notifyLoadResult can
            // still deliver it as reserved.
            if (!cachedAd.isRetryable) {
                // The extra log is written only for an expired ad that was never impressed and was
                // created less than 86400000 ms ago.
                if (cachedAd.hasExpired && !cachedAd.isImpressed &&
                    AdTimer.clock().now() - cachedAd.createdTime < 86400000L
                ) {
                    if (!cachedAd.isFromDiskCache) {
                        ActionLogger.log(adUnitId, "AC001")
                    } else {
                        ActionLogger.log(adUnitId, "AC007")
                    }
                }
                TalkAdStore.remove(adUnitId, cachedAd.id)
                FocusAdDiskCache.get(context, adUnitId).delete(cachedAd.id)
            }
        }
        if (requestType == REQUEST_TYPE_FIRST) {
            loadFromDiskCache()
            return
        }
        requestNetworkAd(requestType)
    }

    /**
     * 대기 시간이 끝났을 때 결과를 전달한다.
     */
    private fun retryPendingResult() {
        // Does nothing if a result was already delivered after the timer finished.
        if (!isWaiting()) {
            return
        }
        // Code 1 marks the timeout; isAnimated is always true on this path.
        notifyLoadResult(1, true)
    }

    private fun loadFromDiskCache() {
        val entry = FocusAdDiskCache.get(context, adUnitId).load()
        // No disk entry means the first request goes straight to the network.
        if (entry == null) {
            requestNetworkAd(REQUEST_TYPE_FIRST)
            return
        }
        // Another load already in progress means neither the disk entry nor a network request is
        // started.
        if (isLoading) {
            AdLogger.warn("$logTag loading is already started.")
            ActionLogger.log(adUnitId, "APF005")
            return
        }
        val id = entry.id
        val expiry = AdExpiry(entry.options, entry.savedTime)
        val state = expiry.state
        // State 2 entries are deleted and replaced by a network request. The log requires a
        // non-negative age below 86400000 ms and no impression.
        if (state == 2) {
            val elapsed = AdTimer.clock().now() - expiry.createdTime
            if (!expiry.isImpressed && 0L <= elapsed && elapsed < 86400000L) {
                ActionLogger.log(adUnitId, "AC007")
            }
            FocusAdDiskCache.get(context, adUnitId).delete(id)
            requestNetworkAd(REQUEST_TYPE_FIRST)
            return
        }
        val nativeAd = entry.ad
        val mainImage = nativeAd.mainImage
        // An invalid ad or a missing main image deletes the entry and falls back to the network at
        // the end of this method.
        if (!nativeAd.isInvalid && mainImage != null) {
            CoroutineJobHandle.launch(SupervisorJob() + Dispatchers.Main.immediate) { loading ->
                // state 가 0 이 아니면 네트워크 요청을 함께 시작하고, 디스크 캐시 광고는 저장만 한다.
                val isActive = state == 0
                if (isActive) {
                    ActionLogger.log(adUnitId, "ACF002")
                    onLoadingStarted(loading)
                } else {
                    requestNetworkAd(REQUEST_TYPE_FIRST)
                }
                if (AdLogger.isDebugEnabled()) {
                    AdLogger.debug(
                        "Native ad is cached in the disk-based cache. [id = $id] [dsp = ${nativeAd.dsp}]" +
                            " [back-fill = ${!isActive}]"
                    )
                }
                val imageAsset = loadAdImages(nativeAd, mainImage)
                if (imageAsset == null) {
                    // For a back-fill job the handle was never registered, so onLoadingFinished
                    // ignores this failure.
                    onLoadingFinished(loading, 3, "Image loading failed. [id = $id] [dsp = ${nativeAd.dsp}]")
                    return@launch
                }
                // savedTime and cacheInfo come from the disk entry so the rebuilt ad keeps its
                // original cache timing.
                val ad = NativeAdImpl(
                    context, adUnitId, id, nativeAd, entry.options, entry.meta, imageAsset,
                    entry.savedTime, entry.cacheInfo, requestParams.adConfig
                )
                if (AdLogger.isDebugEnabled()) {
                    AdLogger.debug(
                        "Native ad is loaded from disk-based cache. [id = $id] [dsp = ${ad.dsp}]" +
                            " [back-fill = ${!isActive}]"
                    )
                }
                if (isActive) {
                    TalkAdStore.put(adUnitId, ad)
                    onLoadingFinished(loading, 0, "Native ad is loaded. [id = $id] [dsp = ${ad.dsp}]")
                } else {
                    val stored = TalkAdStore.get(adUnitId)
                    // A back-fill ad never replaces a retryable stored ad, for example one the
                    // parallel network request has already stored.
                    if (stored == null || !stored.isRetryable) {
                        TalkAdStore.put(adUnitId, ad)
                    }
                }
            }
            return
        }
        FocusAdDiskCache.get(context, adUnitId).delete(id)
        requestNetworkAd(REQUEST_TYPE_FIRST)
    }

    private fun requestNetworkAd(requestType: Int) {
        // After destruction nothing is requested or delivered, so an open window can only be
        // closed by its timer.
        if (lifecycle.currentState == Lifecycle.State.DESTROYED) {
            AdLogger.error("$logTag owner is destroyed.")
            return
        }
        // The running load will deliver its own result, so this request is only logged and
        // dropped.
        if (isLoading) {
            AdLogger.warn("$logTag loading is already started.")
            when (requestType) {
                REQUEST_TYPE_USER -> ActionLogger.log(adUnitId, "AP005")
                REQUEST_TYPE_FIRST -> ActionLogger.log(adUnitId, "APF005")
            }
            return
        }
        // When blocked, code 2 is delivered at once from the store, the house ad, or a default ad.
        if (loadLimiter.isBlocked()) {
            when (requestType) {
                REQUEST_TYPE_USER -> ActionLogger.log(adUnitId, "AP004")
                REQUEST_TYPE_FIRST -> ActionLogger.log(adUnitId, "APF004")
            }
            if (AdLogger.isDebugEnabled()) {
                AdLogger.debug("$logTag loading is blocked.")
            }
            notifyLoadResult(2, false)
            return
        }
        CoroutineJobHandle.launch(SupervisorJob() + Dispatchers.Main.immediate) { loading ->
            AdLogger.verbose("Request BizBoard AD")
            onLoadingStarted(loading)
            // reqType is set on every request: null for user requests, "first" for first requests.
            requestParams.putExtra(
                "reqType",
                when (requestType) {
                    REQUEST_TYPE_USER -> null
                    REQUEST_TYPE_FIRST -> "first"
                    else -> "unknown"
                }
            )
            when (requestType) {
                REQUEST_TYPE_USER -> {
                    ActionLogger.log(adUnitId, "SR001")
                    ActionLogger.log(adUnitId, "AR001")
                }
                REQUEST_TYPE_FIRST -> {
                    ActionLogger.log(adUnitId, "SRF001")
                    ActionLogger.log(adUnitId, "ARF001")
                }
            }
            // The attempt is recorded with the throttler before the network call, whatever its
            // outcome.
            loadLimiter.onRequest()
            val result = networkClient.requestAd(logTag, requestParams)
            if (result !is AdLoadSuccess) {
                if (result is AdFailureResponse) {
                    val errorCode = result.error.errorCode
                    val message = result.message
                    if (AdLogger.isDebugEnabled()) {
                        AdLogger.warn(
                            "$logTag request failed. [error = $errorCode, $message]" +
                                " [elapsed = ${elapsedSinceLoadStart()}ms]"
                        )
                    }
                    // Only a no-ad failure passes its options to the throttler; other error codes
                    // just log and finish with code 3.
                    if (errorCode == AdError.NO_AD.errorCode) {
                        ActionLogger.log(adUnitId, "SR003")
                        result.options?.let { loadLimiter.update(it) }
                    } else if (errorCode == AdError.INVALID_AD.errorCode) {
                        ActionLogger.log(adUnitId, "SR004")
                    } else {
                        ActionLogger.log(adUnitId, "SR005")
                    }
                    onLoadingFinished(loading, 3, message)
                }
                return@launch
            }
            val id = result.id
            // Only the first ad in the response is used.
            val nativeAd = result.ads.first()
            val mainImage = nativeAd.mainImage
            if (mainImage == null) {
                ActionLogger.log(adUnitId, "SR004")
                onLoadingFinished(loading, 3, "Unsupported Media type. [id = $id] [dsp = ${nativeAd.dsp}]")
                return@launch
            }
            val options = result.options
            // The throttler update and event report happen before images load, so they apply even
            // when image loading fails later.
            loadLimiter.update(options)
            AdEventTracker.report(requestParams.context, options)
            if (AdLogger.isDebugEnabled()) {
                AdLogger.debug(
                    "$logTag receive native ad. [id = $id] [dsp = ${nativeAd.dsp}]" +
                        " [elapsed = ${elapsedSinceLoadStart()}ms]"
                )
            }
            val imageAsset = loadAdImages(nativeAd, mainImage)
            if (imageAsset == null) {
                ActionLogger.log(adUnitId, "SR006")
                onLoadingFinished(loading, 3, "Image loading failed. [id = $id] [dsp = ${nativeAd.dsp}]")
                return@launch
            }
            if (AdLogger.isDebugEnabled()) {
                AdLogger.debug(
                    "$logTag image loading completed. [id = $id] [dsp = ${nativeAd.dsp}]" +
                        " [elapsed = ${elapsedSinceLoadStart()}ms]"
                )
            }
            val ad = NativeAdImpl(
                context, adUnitId, id, nativeAd, options, result.meta, imageAsset,
                adConfig = requestParams.adConfig
            )
            ActionLogger.log(adUnitId, "SR002")
            // House ads go into their own slot and are not written to the disk cache, so
            // notifyLoadResult offers them only when no retryable ad is stored.
            if (ad.isHouseAd) {
                ActionLogger.log(adUnitId, "AR012")
                TalkAdStore.putHouseAd(adUnitId, ad)
                onLoadingFinished(loading, 0, "House ad is loaded. [id = $id] [dsp = ${nativeAd.dsp}]")
                return@launch
            }
            ActionLogger.log(adUnitId, "AR002")
            TalkAdStore.put(adUnitId, ad)
            // Regular ads are also saved to disk so a later firstLoad can rebuild them through
            // loadFromDiskCache.
            FocusAdDiskCache.get(context, adUnitId).save(ad.id, result.cacheData, result.meta)
            onLoadingFinished(loading, 0, "Native ad is loaded. [id = $id] [dsp = ${nativeAd.dsp}]")
        }
    }

    companion object {

        fun create(context: Context, lifecycle: Lifecycle, adUnitId: String): TalkNativeAdProvider {
            // The provider keeps only the application context. It throws if that context is null,
            // if the lifecycle is destroyed, or if the ad unit id is blank, and it initializes the
            // SDK and action logger before construction.
            val applicationContext = context.applicationContext ?: throw IllegalStateException("Can't create TalkNativeAdProvider before onCreate call.")
            if (lifecycle.currentState == Lifecycle.State.DESTROYED) {
                throw IllegalStateException("Can't create TalkNativeAdProvider after lifecycle destroyed.")
            }
            if (adUnitId.isBlank()) {
                throw IllegalArgumentException("Can't create TalkNativeAdProvider with blank adUnitId")
            }
            AdSdkInitializer.initialize(context)
            ActionLogger.initialize(context)
            return TalkNativeAdProvider(applicationContext, lifecycle, adUnitId)
        }
    }
}
