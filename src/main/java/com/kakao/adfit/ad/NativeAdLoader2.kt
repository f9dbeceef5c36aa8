/*
 * Loads one native ad at a time for a host view and keeps it refreshed. loadAd either reuses an
 * AdCacheManager entry, or launches a coroutine that checks the Throttler, requests through
 * AdLoader, loads the image and builds a LoadedAd. Every outcome, including a fallback
 * BizBoardDefaultAd, ends in showAd, which swaps in a new TalkNativeAdBinderImpl and attaches it
 * while the lifecycle is started. The first load arms a timeout job that shows the default ad if
 * no binder appears in time, and the callback given to each binder schedules a refresh job that
 * calls loadAd again once refreshAt passes. Events from the LifecycleController2 lifecycle drive
 * onResumed, onPaused and destroy, while stateGate and lifeState feed onStarted, which starts or
 * stops that controller; setAdUnitId must be called before loadAd.
 */
package com.kakao.adfit.ad

import android.content.Context
import android.os.Bundle
import android.os.SystemClock
import androidx.lifecycle.Lifecycle
import com.kakao.adfit.ads.AdError
import com.kakao.adfit.ads.OnPrivateAdEventListener
import com.kakao.adfit.ads.R
import com.kakao.adfit.ads.talk.TalkNativeAdBinder
import com.kakao.adfit.common.lifecycle.observeLifecycle
import com.kakao.adfit.request.AdFailureResponse
import com.kakao.adfit.request.AdLoadSuccess
import com.kakao.adfit.request.AdLoader
import com.kakao.adfit.util.AdEventTracker
import com.kakao.adfit.util.AdLogger
import com.kakao.adfit.util.AdTimer
import com.kakao.adfit.util.CoroutineJobHandle
import com.kakao.adfit.util.LifecycleGate
import com.kakao.adfit.util.LifecycleListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay

internal class NativeAdLoader2(
    private val name: String,
    private val view: AdViewHost,
) {

    /**
     * The host supplies the context and receives each new binder with this loader's lifecycle;
     * showAd attaches it when started, and onResumed attaches a binder that is not yet bound.
     */
    interface AdViewHost {
        fun getContext(): Context
        fun attachBinder(binder: TalkNativeAdBinder, lifecycle: Lifecycle)
    }

    /**
     * Holds the unit id, request count, interval and tracking params, and is passed whole to
     * AdLoader.load.
     */
    private val adStatus = AdStatus(view.getContext()).apply {
        setAvailabilityCheck(AvailabilityCheck)
    }
    private val adLoader = AdRequestQueue()
    /**
     * Both get onStarted as their callback, so what they report is turned by onStarted into
     * starting or stopping the internal lifecycle.
     */
    private val stateGate = LifecycleGate { onStarted() }
    private val lifeState = LifeState { onStarted() }
    /**
     * Its lifecycle is the one observed in init and handed to attachBinder; onStarted starts or
     * stops it and destroy releases it.
     */
    private val lifecycleController = LifecycleController2(view.getContext())
    private val lifecycle = lifecycleController.lifecycle

    private var adClickListener: (() -> Unit)? = null
    private var privateAdEventListener: OnPrivateAdEventListener? = null
    private var adUnitId: String? = null

    /**
     * Assigned in loadAd when the unit id changes; currentRefreshInterval and
     * currentLoadingTimeout read it, so they must not be read before a load with a non-blank unit
     * id.
     */
    private lateinit var requestCondition: Throttler

    /**
     * elapsedRealtime is used only for the elapsed time in log lines; loadStartedAt uses AdTimer
     * and stays 0 while no load timeout is pending.
     */
    private var requestStartedAt = 0L
    private var loadStartedAt = 0L
    private var loadingTimeoutJob: CoroutineJobHandle? = null

    /**
     * AdTimer time at which the next refresh is due; 0 means none is scheduled.
     */
    private var refreshAt = 0L
    private var refreshJob: CoroutineJobHandle? = null

    private var loadJob: CoroutineJobHandle? = null
    private var binder: TalkNativeAdBinder? = null

    private val isLoadJobActive: Boolean
        get() = loadJob?.isRunning() == true

    private val isStarted: Boolean
        get() = lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)

    private val currentRefreshInterval: Long
        get() = requestCondition.refreshInterval

    private val currentLoadingTimeout: Long
        get() = requestCondition.loadingTimeout

    private val requestElapsedTime: Long
        get() = SystemClock.elapsedRealtime() - requestStartedAt

    /**
     * True only while a first load is outstanding: nothing shown yet, a timeout armed and the load
     * coroutine still running.
     */
    private val shouldRequest: Boolean
        get() = binder == null && loadStartedAt > 0 && isLoadJobActive

    /**
     * A refresh is pending only with a due time and a positive interval from the Throttler.
     */
    private val shouldRefresh: Boolean
        get() = refreshAt > 0 && currentRefreshInterval > 0

    init {
        // ON_START resumes refreshing and attaching, ON_STOP pauses refreshing and ON_DESTROY
        // tears the loader down.
        lifecycle.observeLifecycle(object : LifecycleListener<Lifecycle.Event> {
            override fun onNext(next: Lifecycle.Event) {
                when (next) {
                    Lifecycle.Event.ON_START -> onResumed()
                    Lifecycle.Event.ON_STOP -> onPaused()
                    Lifecycle.Event.ON_DESTROY -> destroy()
                    else -> Unit
                }
            }
        })
    }

    fun destroy() {
        // The flag is set before release, so any re-entrant call coming back through the observer
        // returns here.
        if (lifeState.isDestroyed()) {
            return
        }
        lifeState.setDestroyed(true)
        lifecycleController.release()
        // Result paths that check lifeState drop any ad that arrives after this.
        binder?.unbind()
        binder = null
        cancelLoadingTimeoutJob()
        cancelRefreshJob()
        AdLogger.i("$name is destroyed.")
    }

    fun pause() {
        lifeState.setActive(false)
    }

    fun resume() {
        lifeState.setActive(true)
    }

    fun blockAd() {
        binder?.block()
    }

    // TalkNativeAdBinder 에 위임
    fun setAdClickListener(listener: (() -> Unit)?) {
        // Kept so showAd can wrap it in AdClickForwarder for later binders; the current binder is
        // updated at once, or cleared on null.
        adClickListener = listener
        binder?.apply {
            if (listener == null) {
                setAdClickListener(null)
            } else {
                setAdClickListener(AdClickRelay(listener))
            }
        }
    }

    fun setAdUnitId(value: String?) {
        adUnitId = value
    }

    fun addTrackingParam(key: String, value: String) {
        adStatus.addTrackingParam(key, value)
    }

    fun setBlocked(blocked: Boolean) {
        stateGate.setBlocked(blocked)
    }

    fun setPaused(paused: Boolean) {
        stateGate.setPaused(paused)
    }

    fun setVisible(visible: Boolean) {
        stateGate.setVisible(visible)
    }

    fun setFocused(focused: Boolean) {
        stateGate.setFocused(focused)
    }

    fun setSize(width: Int, height: Int) {
        // Only sizes positive in both dimensions count as valid, so 320 by 0 marks the size
        // invalid.
        val validSize = width > 0 && height > 0
        stateGate.setValidSize(validSize)
    }

    fun setPrivateAdEventListener(tag: Int, value: Any?) {
        // Any other tag, or a value of another type, is ignored without a message; the listener is
        // also kept for later binders.
        if (tag == R.id.adfit_private && (value == null || value is OnPrivateAdEventListener)) {
            privateAdEventListener = value as OnPrivateAdEventListener?
            binder?.setPrivateAdEventListener(privateAdEventListener)
        }
    }

    fun getFeedbackBundle(): Bundle? {
        return adStatus.getBundle()
    }

    fun getFeedbackUrl(): String? {
        return binder?.feedbackUrl
    }

    fun isBound(): Boolean {
        return binder?.isBound == true
    }

    fun loadAd() {
        // Each failing check logs and returns before any state is touched.
        val unitId = adUnitId
        if (unitId.isNullOrBlank()) {
            AdLogger.e("adUnitId is null, Please provide your adUnitId.")
            return
        }
        if (lifecycle.currentState == Lifecycle.State.DESTROYED) {
            AdLogger.e("$name owner is destroyed.")
            return
        }
        if (isLoadJobActive) {
            AdLogger.w("$name loading is already started.")
            return
        }

        // A new Throttler is built only when the unit id changes, so throttle state carries across
        // loads of the same unit.
        if (adStatus.getAdUnitId() != unitId) {
            adStatus.setAdUnitId(unitId)
            requestCondition = Throttler(view.getContext(), unitId)
        }

        // With no binder this is the first load; with one it is a refresh, which goes ahead only
        // when a refresh is pending and the lifecycle is started.
        val loadOnRequest = binder == null
        if (!loadOnRequest) {
            if (!shouldRefresh || !isStarted) {
                return
            }
            // 갱신 시간이 남아 있으면 갱신 대기
            if (refreshAt - AdTimer.timestamp() > 0L) {
                // Example: refreshAt 10_000 and timestamp 8_000 leave 2_000, so the wait job
                // resumes instead of requesting.
                startRefreshJob()
                return
            }
        }

        AdLogger.i("Request BizBoard AD")
        AdLogger.d("$name loading is started.")
        requestStartedAt = SystemClock.elapsedRealtime()
        // Counts every request, cached or fetched, and records the interval in effect.
        adStatus.setRequestCount(adStatus.getRequestCount() + 1)
        adStatus.setRequestInterval(currentRefreshInterval)

        // 첫 요청 이라면 타임아웃 지정
        if (loadOnRequest) {
            // A refresh instead clears refreshAt and its job, since the request it waited for is
            // now being made.
            startLoadingTimeoutJob()
        } else {
            cancelRefreshJob()
        }

        // A cached ad skips the Throttler and the network; its coroutine shows it only if
        // handle.await() returns true.
        AdCacheManager.get(unitId)?.let { cache ->
            if (AdLogger.isDebugEnabled()) {
                AdLogger.v("Native ad is cached. [id = ${cache.adId}] [dsp = ${cache.dsp}]")
            }
            loadJob = CoroutineJobHandle.launch(SupervisorJob() + Dispatchers.Main) { handle ->
                if (handle.await()) {
                    val message = "Native ad is cached. [id = ${cache.adId}] [dsp = ${cache.dsp}]"
                    showAd(cache.adItem, lifecycle, loadOnRequest, message)
                }
            }
            return
        }

        loadJob = CoroutineJobHandle.launch(SupervisorJob() + Dispatchers.Main.immediate) { handle ->
            if (requestCondition.isBlocked()) {
                showFallbackAd(handle, unitId, loadOnRequest, "Request is blocked.")
                return@launch
            }
            // Marked before the request, so it is recorded even when the request then fails.
            requestCondition.markRequested()
            val response = AdLoader.load(adLoader, name, adStatus)
            if (response is AdFailureResponse) {
                val errorData = response.data
                // Only NO_AD with error data updates the Throttler and is tracked; every failure
                // ends in the fallback ad.
                if (response.error == AdError.NO_AD && errorData != null) {
                    requestCondition.onAdError(errorData)
                    AdEventTracker.track(view.getContext(), errorData)
                }
                if (AdLogger.isDebugEnabled()) {
                    val message = "$name request failed. " +
                            "[error = ${response.error.errorCode}, ${response.message}] " +
                            "[elapsed = ${requestElapsedTime}ms]"
                    AdLogger.w(message)
                }
                showFallbackAd(handle, unitId, loadOnRequest, response.message)
                return@launch
            }

            if (response is AdLoadSuccess) {
                val items = response.items
                val adId = response.adId
                // Only the first item is shown, and it needs an image to be displayable.
                val adItem = items.first()
                val adImage = adItem.image
                if (adImage == null) {
                    showFallbackAd(handle, unitId, loadOnRequest, "Unsupported Media type. [id = $adId] [dsp = ${adItem.dsp}]")
                    return@launch
                }

                if (AdLogger.isDebugEnabled()) {
                    val message = "$name receive native ad. [id = $adId] [dsp = ${adItem.dsp}] " +
                            "[elapsed = ${requestElapsedTime}ms]"
                    AdLogger.v(message)
                }

                val errorData = response.errorData
                // Success responses also pass their errorData to the Throttler and the tracker.
                requestCondition.onAdError(errorData)
                AdEventTracker.track(adStatus.getContext(), errorData)

                val adView = loadImage(adImage)
                if (adView == null) {
                    showFallbackAd(handle, unitId, loadOnRequest, "Image loading failed. [id = $adId] [dsp = ${adItem.dsp}]")
                    return@launch
                }

                val loadedAd = LoadedAd(
                    view.getContext(),
                    unitId, adId, adItem, errorData,
                    adView, adStatus.getExtras()
                )
                // 유효 기간이 있는 광고는 캐시하고, 노출 또는 클릭되면 캐시에서 제외
                val cacheTtl = errorData?.cacheTtl
                // Example: a cacheTtl of 30_000 caches the ad with that TTL and registers
                // callbacks that call markShown on impression or click; null or 0 skips caching.
                if (cacheTtl != null && cacheTtl > 0L) {
                    AdCacheManager.put(unitId, loadedAd, cacheTtl)
                    val tracker = loadedAd.tracker
                    tracker.impression.addListener(ImpressionCallback(unitId, adId))
                    tracker.click.addListener(ClickCallback(unitId, adId))
                }
                // Both branches show the ad the same way; only the log message differs.
                if (loadedAd.isHouseAd()) {
                    showLoadedAd(handle, loadedAd, lifecycle, loadOnRequest, "House ad is loaded. [id = $adId] [dsp = ${adItem.dsp}]")
                } else {
                    showLoadedAd(handle, loadedAd, lifecycle, loadOnRequest, "Native ad is loaded. [id = $adId] [dsp = ${adItem.dsp}]")
                }
            }
        }
    }

    /**
     * Returns null when ImageLoader2 gives no result, which loadAd turns into the fallback ad.
     */
    private suspend fun loadImage(adImage: AdItem.AdImage): CatalogAdView? {
        val result = ImageLoader2(adStatus.getContext()).load(adImage.url)
        if (result != null) {
            return CatalogAdView(adImage, result)
        }
        return null
    }

    private fun cancelLoadingTimeoutJob() {
        // Zeroing loadStartedAt makes shouldRequest false, so a timeout loop still polling exits
        // on its next check.
        loadStartedAt = 0L
        val job = loadingTimeoutJob
        if (job != null) {
            loadingTimeoutJob = null
            job.cancel()
        }
    }

    private fun cancelRefreshJob() {
        // Clears refreshAt so no refresh stays pending; stopRefreshJob alone keeps it, letting
        // onResumed restart the countdown.
        refreshAt = 0L
        stopRefreshJob()
    }

    private fun stopRefreshJob() {
        val job = refreshJob
        if (job != null) {
            refreshJob = null
            job.cancel()
        }
    }

    private fun startLoadingTimeoutJob() {
        // Resets the start even when a timeout job is already running, which moves its deadline
        // forward.
        loadStartedAt = AdTimer.timestamp()
        if (loadingTimeoutJob?.isRunning() == true) {
            return
        }
        loadingTimeoutJob = CoroutineJobHandle.launch(SupervisorJob() + Dispatchers.Main) { handle ->
            while (!lifeState.isDestroyed() && shouldRequest) {
                // 실제 처리되는 시간을 고려해서 일정간격으로 갱신.
                val remainTime = loadStartedAt + currentLoadingTimeout - AdTimer.timestamp()
                // Sleeps at most 500 per pass so state and a changed timeout are rechecked; e.g.
                // start 1_000, timeout 3_000 and now 1_800 leave 2_200, so it sleeps 500.
                if (remainTime > 0L) {
                    if (AdLogger.isDebugEnabled()) {
                        AdLogger.v("$name wait for loading timeout... [$remainTime / $currentLoadingTimeout]")
                    }
                    delay(remainTime.coerceAtMost(500L))
                } else {
                    break
                }
            }
            // A newer job may have replaced this one, so only a reference to this job is cleared.
            if (loadingTimeoutJob == handle) {
                loadingTimeoutJob = null
            }
            // Skipped when cancelled or destroyed; otherwise a load still outstanding falls back
            // to the default ad, and the timeout state is cleared either way.
            if (handle.isActive() && !lifeState.isDestroyed()) {
                if (shouldRequest) {
                    onRequestTimeout()
                }
                cancelLoadingTimeoutJob()
            }
        }
    }

    private fun onRequestTimeout() {
        if (shouldRequest) {
            // Cancels the stalled load before showing the default ad; loadOnRequest true makes
            // showAd clear the timeout state.
            loadJob?.cancel()
            loadJob = null
            showAd(BizBoardDefaultAd(view.getContext(), adStatus.getAdUnitId() ?: "unknown"), lifecycle,
                loadOnRequest = true, message = "Timeout!")
        }
    }

    /**
     * Runs through the callback handed to each TalkNativeAdBinderImpl; an interval of 0 or less
     * leaves refreshing off, while 60_000 sets refreshAt to now plus 60_000.
     */
    private fun scheduleRefreshJob() {
        val interval = currentRefreshInterval
        if (interval <= 0) return
        refreshAt = AdTimer.timestamp() + interval
        startRefreshJob()
    }

    private fun startRefreshJob() {
        // Only one refresh job runs; a second call while one waits does nothing.
        if (refreshJob?.isRunning() == true) {
            return
        }
        refreshJob = CoroutineJobHandle.launch(SupervisorJob() + Dispatchers.Main) { handle ->
            while (!lifeState.isDestroyed() && shouldRefresh) {
                // 실제 처리되는 시간을 고려해서 일정간격으로 갱신.
                val remainTime = refreshAt - AdTimer.timestamp()
                if (remainTime > 0L) {
                    if (AdLogger.isDebugEnabled()) {
                        AdLogger.v("$name wait for refresh... [$remainTime / $currentRefreshInterval]")
                    }
                    // Polls at most every 500 so cancelRefreshJob, which zeroes refreshAt, stops
                    // the loop promptly.
                    delay(remainTime.coerceAtMost(500L))
                } else {
                    break
                }
            }
            if (refreshJob == handle) {
                refreshJob = null
            }
            // Refreshes only if this job was not cancelled and a refresh is still pending; loadAd
            // then finds the due time passed and requests.
            if (handle.isActive() && !lifeState.isDestroyed() && shouldRefresh) {
                loadAd()
            }
        }
    }

    private fun onPaused() {
        AdLogger.i("$name is paused.")
        // Stops the countdown but keeps refreshAt, so onResumed can continue it or trigger an
        // overdue refresh.
        if (adStatus.getAdUnitId() != null && shouldRefresh) {
            stopRefreshJob()
        }
    }

    private fun onResumed() {
        AdLogger.i("$name is resumed.")
        // Without a unit id in AdStatus nothing was ever loaded.
        if (adStatus.getAdUnitId() == null) return
        if (shouldRefresh) {
            val remainTime = refreshAt - AdTimer.timestamp()
            // If the due time passed while stopped, refresh at once; otherwise resume waiting.
            if (remainTime > 0) {
                startRefreshJob()
            } else {
                loadAd()
            }
        }

        // A binder created while stopped was not attached by showAd, so it is attached here.
        binder?.let {
            if (!it.isBound) {
                view.attachBinder(it, lifecycle)
            }
        }
    }

    private fun onStarted() {
        // Only stateGate visibility and the active flag decide whether the internal lifecycle
        // runs.
        if (!stateGate.isVisible() || !lifeState.isActive()) {
            lifecycleController.stop()
        } else {
            lifecycleController.start()
        }
    }

    private suspend fun showFallbackAd(
        handle: CoroutineJobHandle,
        unitId: String,
        loadOnRequest: Boolean,
        message: String
    ) {
        // Results arriving after destroy are dropped; clearing loadJob lets the next loadAd start.
        if (lifeState.isDestroyed()) return
        if (handle.await()) {
            loadJob = null
            showAd(BizBoardDefaultAd(view.getContext(), unitId), lifecycle, loadOnRequest, message)
        }
    }

    private suspend fun showLoadedAd(
        handle: CoroutineJobHandle,
        adItem: NativeAd,
        lifecycle: Lifecycle,
        loadOnRequest: Boolean,
        message: String
    ) {
        if (lifeState.isDestroyed()) return
        if (handle.await()) {
            loadJob = null
            showAd(adItem, lifecycle, loadOnRequest, message)
        }
    }

    private fun showAd(adItem: NativeAd, lifecycle: Lifecycle, loadOnRequest: Boolean, message: String) {
        if (lifeState.isDestroyed()) return
        AdLogger.d("$name loading is finished. $message " +
                "[elapsed = ${requestElapsedTime}ms]")
        // Only a first load owns the timeout job, so a refresh leaves it alone.
        if (loadOnRequest) {
            cancelLoadingTimeoutJob()
        }
        // The old binder is unbound before the new one replaces it.
        binder?.unbind()
        TalkNativeAdBinderImpl(view.getContext(), adItem) {
            // The binder's callback schedules the next refresh.
            scheduleRefreshJob()
        }.apply {
            adClickListener?.let {
                setAdClickListener(AdClickForwarder(it))
            }
            setPrivateAdEventListener(privateAdEventListener)

            binder = this
            // When not started, attaching waits for onResumed on the next ON_START.
            if (isStarted) {
                view.attachBinder(this, lifecycle)
            }
        }
    }

}
