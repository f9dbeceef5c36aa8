/*
 * Loads one focus ad for a single ad unit, bound to a lifecycle. It tries the memory cache first,
 * then the disk cache (only on the first call), then a network request. loadAd starts a coroutine
 * handle and stores it in loadJob; isLoading just checks that loadJob is non-null. notifyAdLoaded
 * and notifyAdLoadError clear loadJob and call the listener only while that same handle is still
 * current. A network success whose icon bitmap loads is registered in memory through registerAd
 * and saved to disk when it carries a positive cache duration, while failures fall back to any
 * memory-cached ad through loadCachedAd. The fields are changed without locking, and every job
 * runs on Dispatchers.Main.immediate.
 */
package com.kakao.adfit.ad

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.os.SystemClock
import androidx.lifecycle.Lifecycle
import com.kakao.adfit.ads.AdError
import com.kakao.adfit.ads.focus.FocusAd
import com.kakao.adfit.ads.focus.FocusAdLoader
import com.kakao.adfit.common.AdEventTracker
import com.kakao.adfit.common.AdLogger
import com.kakao.adfit.common.AdSdkInitializer
import com.kakao.adfit.common.AdTimer
import com.kakao.adfit.common.CoroutineJobHandle
import com.kakao.adfit.core.AdFailureResponse
import com.kakao.adfit.core.AdLoadSuccess
import com.kakao.adfit.core.AdLoader
import com.kakao.adfit.core.cache.CachedAd
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * `FocusAd` load용 FocusAdLoader 구현체입니다. `AdLoader.load`를 호출하여 Ad를 load합니다.
 */
class FocusAdLoaderImpl(
    context: Context,
    private val lifecycle: Lifecycle,
    private val adUnitId: String,
) : FocusAdLoader() {

    /**
     * Used as the prefix of this loader's log lines; the hashCode part tells apart loaders created
     * for the same ad unit.
     */
    val logTag = "FocusAdLoader(\"$adUnitId\")@${hashCode()}"
    /**
     * A non-null value means a load is in progress. The notify methods compare a finishing job
     * with this field by identity, so clearing or replacing it makes that job's result be dropped.
     */
    private var loadJob: CoroutineJobHandle? = null
    /**
     * Reset at each loadAd call and read only by elapsedTime for log messages.
     */
    private var startTime = 0L
    private val adRequest: AdRequest = AdRequest(context).also {
        it.adUnitId = adUnitId
        // The lambda passed to shouldRequest reports whether the lifecycle is at least STARTED, so
        // requests are tied to the owner being started or resumed.
        it.shouldRequest { lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED) }
    }
    private val adFetcher: AdFetcher = AdFetcher()
    private val throttler = Throttler(context, adUnitId)
    /**
     * The disk cache is read only while this is true. It becomes false on the first loadAd call
     * that passes the destroyed and in-progress checks, whichever cache path follows.
     */
    private var firstLoad = true

    init {
        AdLogger.debug("$logTag is created.")
    }

    override fun isLoading(): Boolean {
        return loadJob != null
    }

    /**
     * Only forgets the handle when it is active, and no cancel call is made on it here. The
     * running job still finishes, but its notify call fails the identity check, so the listener is
     * never called.
     */
    override fun cancelLoading() {
        if (isLoading()) {
            loadJob?.let {
                if (it.isActive) {
                    loadJob = null
                    AdLogger.verbose("$logTag loading is finished. Loading canceled. [elapsed = ${elapsedTime()}ms]")
                }
            }
        }
    }

    override fun setTestMode(enable: Boolean) {
        adRequest.isTestMode = enable
    }

    override fun getExtras(): Bundle {
        return adRequest.extras
    }

    override fun getTag(key: Int): Any? {
        return adRequest.getTag(key)
    }

    override fun setTag(key: Int, value: Any?) {
        adRequest.setTag(key, value)
    }

    override fun putExtra(name: String, value: String?) {
        adRequest.putExtra(name, value)
    }

    /**
     * Returns false without doing any work when the owner is destroyed or a load is already
     * running. Otherwise it returns true, and the listener is called later at most once, since
     * each notify clears loadJob before calling it.
     */
    override fun loadAd(listener: OnAdLoadListener): Boolean {
        if (lifecycle.currentState == Lifecycle.State.DESTROYED) {
            AdLogger.error("$logTag owner is destroyed.")
            return false
        }

        if (isLoading()) {
            AdLogger.error("$logTag loading is already started.")
            return false
        }

        AdLogger.info("Request Focus AD")
        AdLogger.verbose("$logTag loading is started.")

        // Set before any cache path, so the elapsed time in the log covers cache hits as well as
        // network loads.
        startTime = SystemClock.elapsedRealtime()

        // 1. 메모리 캐시 우선 확인
        val cached = CachedAd.get(adUnitId) as? CachedFocusAd
        // A memory hit is used directly only if its viewable event has not fired yet. An ad that
        // was already viewable is skipped here, but the fallback paths below may still serve it,
        // because they do not check isBitmapCached.
        if (cached != null && cached.isBitmapCached == false) {
            AdLogger.debug("Focus ad is cached. [id = ${cached.id}]")
            firstLoad = false
            loadJob = CoroutineJobHandle.launch(SupervisorJob() + Dispatchers.Main.immediate) {
                loadCachedAd(this, cached, listener)
            }
            return true
        }

        // 2. 첫 로드 시에만 디스크 캐시 확인
        if (firstLoad) {
            firstLoad = false
            // Read synchronously on the calling thread, before any coroutine starts.
            val persistedData = DiskBasedCache.AdCacheEntry.get(adRequest.context, adUnitId).load()

            // 디스크 캐시 복원
            if (persistedData != null) {
                // A false result, such as an expired entry, lets the call go on to the network
                // request below.
                if (restoreCachedAd(persistedData, listener)) {
                    return true
                }
            }
        }

        // 3. 캐시 없음 → 네트워크 요청
        loadJob = CoroutineJobHandle.launch(SupervisorJob() + Dispatchers.Main.immediate) {
            // 3-1. Throttling 확인
            val blocked = throttler.isThrottled()

            // 3-2. 차단된 경우 캐시된 광고 사용
            if (blocked) {
                // When throttled, any memory-cached ad for this unit is served, whether or not it
                // was already viewable. The NO_AD code is passed so that it becomes the error if
                // that cached ad's image also fails.
                val cached = CachedAd.get(adUnitId) as? CachedFocusAd
                if (cached != null) {
                    AdLogger.debug("Request is blocked. Load a cached focus ad.")
                    loadCachedAd(this, cached, listener, AdError.NO_AD.errorCode, "Request is blocked.")
                } else {
                    // 캐시도 없으면 에러 (블록됨)
                    notifyAdLoadError(
                        this,
                        AdError.NO_AD.errorCode,
                        "Request is blocked.",
                        listener
                    )
                }
                // Leaves the job before throttler.markRequested and AdLoader.load, so a blocked
                // attempt sends no request.
                return@launch
            }

            // 3-3. AdLoader.load() 호출
            throttler.markRequested()
            // A suspending call that runs after markRequested, so the throttler counts the attempt
            // even if the request then fails.
            val result = AdLoader.load(
                adFetcher,
                logTag,
                adRequest
            )

            // 3-4. 결과 처리
            when (result) {
                is AdLoadSuccess -> {
                    val context = adRequest.context
                    val id = result.id
                    // Assumes a success carries at least one ad, because first() throws on an
                    // empty list.
                    val focusAd = result.ads.first()
                    val focusAdItem = result.options
                    val focusAdSession = FocusAdSession(
                        context = context,
                        adUnitId = adUnitId,
                        id = id,
                        focusAd = focusAd,
                        options = focusAdItem,
                        thirdPartyTracker = adRequest.thirdPartyTracker,
                    )

                    // Recorded before the icon is fetched, so the throttler sees this response
                    // even when the image later fails.
                    throttler.record(focusAdItem)

                    // Track the received ad item
                    AdEventTracker.track(context, focusAdItem)

                    AdLogger.debug("$logTag receive focus ad. [id = ${id}] [dsp = ${focusAdSession.dspId}] [elapsed = ${elapsedTime()}ms]")

                    val bitmap = loadBitmap(focusAdSession)
                    if (bitmap != null) {
                        val durationMillis = focusAdItem?.cacheDuration
                        // Caching needs a positive duration. With a null or 0 value, the ad is
                        // still delivered, but neither the memory cache nor the disk cache is
                        // updated.
                        if (durationMillis != null && durationMillis > 0) {
                            // expiredAt is left at its default, the current elapsed clock, so this
                            // entry's time starts now; restoreCachedAd passes the original request
                            // time instead.
                            registerAd(
                                id,
                                focusAdSession,
                                durationMillis
                            )
                            // Stores the raw response under this id, from which a later loader's
                            // first call rebuilds the session in restoreCachedAd.
                            DiskBasedCache.AdCacheEntry.get(context, adUnitId).save(id, result.response)
                        }
                        val ad = FocusAdResult(session = focusAdSession, bitmap = bitmap)
                        notifyAdLoaded(
                            this,
                            ad,
                            "Focus ad is loaded. [id = $id] [dsp = ${focusAdSession.dspId}]",
                            listener
                        )
                    } else {
                        // The new ad's icon could not be loaded, so an older memory-cached ad for
                        // the unit is served instead, if one exists.
                        val cached = CachedAd.get(adUnitId) as? CachedFocusAd
                        if (cached != null) {
                            AdLogger.debug("Preparing failed. Load a cached focus ad.")
                            loadCachedAd(
                                this,
                                cached,
                                listener,
                                AdError.NO_AD.errorCode,
                                "Request is blocked."
                            )
                        } else {
                            // 이미지 로드 실패 + 캐시도 없음 → 에러
                            notifyAdLoadError(
                                this,
                                AdError.NO_AD.errorCode,
                                "Preparing failed.",
                                listener
                            )
                        }
                    }
                }

                is AdFailureResponse -> {
                    // Only NO_AD answers update the throttler and tracker and clear both caches;
                    // other errors leave the caches untouched.
                    if (result.error == AdError.NO_AD) {
                        val item = result.options
                        if (item != null) {
                            throttler.record(item)
                            AdEventTracker.track(adRequest.context, item)
                        }

                        // 광고 없음: 메모리/디스크 캐시 삭제
                        CachedAd.clear(adUnitId)
                        // Clearing happens before the fallback lookup below, so that lookup sees
                        // the caches after they were emptied for this unit.
                        DiskBasedCache.AdCacheEntry.get(adRequest.context, adUnitId).clear()
                    }
                    val errorCode = result.error.errorCode
                    val message = "Request failed. [e = ${errorCode}, ${result.message}]"
                    val cached = CachedAd.get(adUnitId) as? CachedFocusAd
                    if (cached != null) {
                        AdLogger.debug("Request failed. Load a cached focus ad.")
                        loadCachedAd(
                            this,
                            cached,
                            listener,
                            errorCode,
                            message
                        )
                    } else {
                        notifyAdLoadError(
                            this,
                            errorCode,
                            message,
                            listener
                        )
                    }
                }
            }
        }
        return true
    }

    /**
     * Uses the monotonic clock, so changes to the wall clock do not affect the logged duration.
     */
    private fun elapsedTime() = SystemClock.elapsedRealtime() - startTime

    /**
     * Prepares a cached session's icon. If it fails, only that id is removed from memory and disk.
     * The error then uses the caller's code and message, or NO_AD and "Preparing failed." when
     * none were given.
     */
    private suspend fun loadCachedAd(
        scope: CoroutineJobHandle,
        cached: CachedFocusAd,
        listener: OnAdLoadListener,
        errorCode: Int? = null,
        message: String? = null
    ) {
        val focusAdSession = cached.ad
        val bitmap = loadBitmap(focusAdSession)
        if (bitmap == null) {
            CachedAd.clear(adUnitId, cached.id)
            DiskBasedCache.AdCacheEntry.get(adRequest.context, adUnitId).remove(cached.id)
            notifyAdLoadError(
                scope = scope,
                errorCode = errorCode ?: AdError.NO_AD.errorCode,
                message = message ?: "Preparing failed.",
                listener = listener
            )
            return
        }

        val ad = FocusAdResult(session = focusAdSession, bitmap = bitmap)
        notifyAdLoaded(
            scope = scope,
            ad = ad,
            message = "Cached focus ad is loaded. [id = ${cached.id}] [dsp = ${cached.dspId}]",
            listener = listener
        )
    }

    /**
     * Expiry is checked on the wall clock. For example, a request stored at 1,000,000 ms with a
     * 600,000 ms duration expires at 1,600,000, so it is restored at 1,599,999 but not at
     * 1,600,000. Missing options give a duration of 0, which makes the entry expire at once.
     */
    private fun restoreCachedAd(
        cacheEntry: DiskBasedCache.AdCacheEntry,
        listener: OnAdLoadListener
    ): Boolean {
        val initialRequestAt = cacheEntry.timestamps.millis
        val durationMillis = cacheEntry.options?.cacheDuration ?: 0L
        val expiredAt = initialRequestAt + durationMillis
        val timer = AdTimer.instance
        if (timer.now().millis >= expiredAt) {
            return false
        }

        val id = cacheEntry.id
        val focusAd = cacheEntry.focusAd
        val options = cacheEntry.options
        val focusAdSession = FocusAdSession(
            context = adRequest.context,
            adUnitId = adUnitId,
            id = id,
            focusAd = focusAd,
            options = options,
            thirdPartyTracker = adRequest.thirdPartyTracker,
            timestamps = cacheEntry.timestamps,
            iconTimestamps = cacheEntry.iconTimestamps,
        )
        // Converts the stored wall-clock timestamp into the elapsed clock
        val offset = timer.elapsed().millis - timer.now().millis
        // With elapsed 50,000, now 1,700,000 and a stored time of 1,640,000, the offset is
        // -1,650,000. The passed value is then -10,000, which is 60 s before the present on the
        // elapsed clock.
        registerAd(
            id,
            focusAdSession,
            durationMillis,
            (offset + cacheEntry.timestamps.millis)
        )

        // The session is read back from the memory cache after registering it. If it cannot be
        // served, false is returned, but the registered entry stays in memory for the fallback
        // paths of the network request.
        val cached = CachedAd.get(adUnitId) as? CachedFocusAd
        if (cached != null && cached.isBitmapCached == false) {
            // Assigned here rather than in loadAd, so the early return in loadAd still leaves a
            // running job recorded.
            loadJob = CoroutineJobHandle.launch(SupervisorJob() + Dispatchers.Main.immediate) {
                loadCachedAd(this, cached, listener)
            }
            return true
        }

        return false
    }

    /**
     * Puts the session in the memory cache and subscribes to its own and its icon's rendered and
     * viewable events. Each event is then marked on the disk entry under the same id.
     */
    private fun registerAd(
        id: String,
        focusAdSession: FocusAdSession,
        duration: Long,
        expiredAt: Long = AdTimer.instance.elapsed().millis
    ) {
        val context = adRequest.context
        CachedAd.put(adUnitId, CachedFocusAd(id, focusAdSession, duration, expiredAt))
        focusAdSession.events.renderedEvent.subscribe {
            DiskBasedCache.AdCacheEntry.get(context, adUnitId).markRendered(id)
        }
        focusAdSession.events.viewableEvent.subscribe {
            DiskBasedCache.AdCacheEntry.get(context, adUnitId).markViewable(id)
        }
        focusAdSession.model.iconEvents.renderedEvent.subscribe {
            DiskBasedCache.AdCacheEntry.get(context, adUnitId).markIconRendered(id)
        }
        focusAdSession.model.iconEvents.viewableEvent.subscribe {
            DiskBasedCache.AdCacheEntry.get(context, adUnitId).markIconViewable(id)
        }
    }

    private suspend fun notifyAdLoaded(
        scope: CoroutineJobHandle,
        ad: FocusAd,
        message: String,
        listener: OnAdLoadListener
    ) {
        // The listener is called only when awaitResult is true, this job is still the current
        // load and the owner is not destroyed; otherwise no callback is made and loadJob is kept.
        val success = scope.awaitResult()
        if (success && loadJob === scope && lifecycle.currentState != Lifecycle.State.DESTROYED) {
            // Cleared before the listener runs, so the callback may start another loadAd without
            // being refused as already loading.
            loadJob = null
            AdLogger.verbose("$logTag loading is finished. $message [elapsed = ${elapsedTime()}ms]")
            listener.onAdLoaded(ad)
        }
    }

    private suspend fun notifyAdLoadError(
        scope: CoroutineJobHandle,
        errorCode: Int,
        message: String,
        listener: OnAdLoadListener
    ) {
        val success = scope.awaitResult()
        if (success && loadJob === scope && lifecycle.currentState != Lifecycle.State.DESTROYED) {
            // As in notifyAdLoaded, a stale, cancelled or post-destroy result is dropped silently
            // and no error reaches the listener.
            loadJob = null
            AdLogger.verbose("$logTag loading is finished. $message [elapsed = ${elapsedTime()}ms]")
            listener.onAdLoadError(errorCode)
        }
    }

    /**
     * Loads the session's icon with a new ImageLoader2 on each call. A null result is treated by
     * every caller as a failed preparation.
     */
    private suspend fun loadBitmap(session: FocusAdSession): Bitmap? {
        return ImageLoader2(adRequest.context).load(session.model.icon.url)
    }

    /**
     * Wraps a session for the memory cache. isReady follows the session's ready event, while
     * isBitmapCached actually reports whether the viewable event has fired.
     */
    class CachedFocusAd(
        id: String,
        val ad: FocusAdSession,
        duration: Long,
        expiredAt: Long
    ) : CachedAd(id, ad.dspId, duration, expiredAt) {
        override val isReady: Boolean
            get() = ad.events.readyEvent.isTriggered

        val isBitmapCached: Boolean
            get() = ad.events.viewableEvent.isTriggered
    }

    /**
     * create initializes the SDK with the given context before building a loader, so a loader
     * obtained this way has the SDK set up first.
     */
    companion object Factory2 {
        fun create(
            context: Context,
            lifecycle: Lifecycle,
            adUnitId: String
        ): FocusAdLoader {
            AdSdkInitializer.initialize(context)
            return FocusAdLoaderImpl(
                context = context,
                lifecycle = lifecycle,
                adUnitId = adUnitId
            )
        }
    }
}
