/*
 * Loads native ads for one client ID, tied to a Lifecycle, and hands them to a listener as lists
 * of NativeAdBinder. Each load call checks the lifecycle and the single in-flight job. It then
 * reuses an unclicked cached result, serves the cache when the throttler blocks requests, or sends
 * a request and passes the result through handleResponse. Before binders are made, every ad's
 * images are prepared concurrently, and only ads whose preparation emitted true get a binder. The
 * loadingJob field is the shared state: it is set when a job starts and cleared when a listener is
 * notified or the job is cancelled, so only one load runs per loader.
 */
package com.kakao.adfit.ads.media

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.os.SystemClock
import android.util.Base64
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.kakao.adfit.common.AdFailureResponse
import com.kakao.adfit.common.AdLoadResult
import com.kakao.adfit.common.AdLoadSuccess
import com.kakao.adfit.common.AdCache.CachedAd
import com.kakao.adfit.ads.AdError
import com.kakao.adfit.ad.Throttler
import com.kakao.adfit.ad.NativeAd
import com.kakao.adfit.ad.ImageLoader2
import com.kakao.adfit.ad.AdRequestConfig
import com.kakao.adfit.ad.NativeAdRequester
import com.kakao.adfit.util.AdSdkInitializer
import com.kakao.adfit.util.CoroutineJobHandle
import com.kakao.adfit.util.AdLogger
import com.kakao.adfit.util.AdEventTracker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import org.json.JSONArray
import org.json.JSONObject

/**
 * The context is used only while constructing (SDK init, request config, throttler); the lifecycle
 * gates every load and the config's visibility check.
 */
class NativeAdLoader(
    context: Context,
    private val lifecycle: Lifecycle,
    private val clientId: String,
) {

    /**
     * Callback for count-based loads; a started load calls at most one of these, and calls neither
     * if it is cancelled or the lifecycle reaches DESTROYED first.
     */
    interface AdLoadListener {

        fun onAdLoaded(loader: NativeAdLoader, binders: List<NativeAdBinder>)

        fun onAdLoadError(loader: NativeAdLoader, errorCode: Int)

    }

    /**
     * Used by load(NativeAdRequest, ...), which adapts it to AdLoadListener and hands back the
     * request that started the load.
     */
    interface AdLoadWithRequestListener {

        fun onAdLoaded(loader: NativeAdLoader, request: NativeAdRequest, binders: List<NativeAdBinder>)

        fun onAdLoadError(loader: NativeAdLoader, request: NativeAdRequest, errorCode: Int)

    }

    /**
     * Cache entry holding every NativeAd built from one response, with the response id, the DSP id
     * of the first ad and the positive cache time from the response metadata.
     */
    class CachedAdResult(
        id: String,
        dspId: String,
        val ads: List<NativeAd>,
        cacheTime: Long
    ) : CachedAd(id, dspId, cacheTime) {

        /**
         * True as soon as any ad in the entry has had its impression event triggered.
         */
        override fun hasLoadedAd(): Boolean {
            return ads.any { it.getEvents().getImpression().isTriggered() }
        }

        /**
         * load() serves this entry directly only while this is false, that is while no ad in it
         * has a triggered click event.
         */
        fun hasDisplayableAd(): Boolean {
            return ads.any { it.getEvents().getClick().isTriggered() }
        }

    }

    /**
     * The activity and fragment constructors use the application as context and the owner's
     * lifecycle; checkNotNull throws IllegalStateException if the activity has no application or
     * the fragment is detached.
     */
    constructor(activity: FragmentActivity, clientId: String) : this(requireApplication(activity), activity, clientId)

    constructor(fragment: Fragment, clientId: String) : this(requireApplication(requireActivity(fragment)), fragment, clientId)

    constructor(context: Context, lifecycleOwner: LifecycleOwner, clientId: String) : this(context, lifecycleOwner.lifecycle, clientId)

    init {
        // Runs before the property initializers below, since init blocks and initializers execute
        // in source order.
        AdSdkInitializer.init(context)
    }

    /**
     * Log label from the client ID and hashCode, which this class does not override, so two
     * loaders for the same client ID are told apart in logs.
     */
    internal val name = "NativeAdLoader(\"$clientId\")@${hashCode()}"
    
    private val loader = context.let {
        val instance = AdRequestConfig(it)
        // ifBlank turns "" or "   " into null, so a blank client ID throws
        // IllegalArgumentException at construction rather than at load time.
        instance.setClientId(clientId.ifBlank { null } ?: throw IllegalArgumentException("Client ID is blank"))
        instance.setVisibilityChecker {
            // The config sees the ad as visible only while the lifecycle is STARTED or RESUMED.
            lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
        }
        instance
    }
    private val adCache = NativeAdRequester()
    private val requestLimiter = Throttler(context, clientId)

    /**
     * Handle of the single in-flight load; null or inactive means a new load may start.
     */
    private var loadingJob: CoroutineJobHandle? = null
    /**
     * Set at each load start; elapsedMillis uses the monotonic clock, so a start at 10000 and a
     * finish at 10350 logs 350 ms.
     */
    private var loadStartMillis = 0L

    init {
        if (AdLogger.config.isEnabled()) {
            AdLogger.verbose("$name is created.")
        }
    }

    private fun elapsedMillis() = SystemClock.elapsedRealtime() - loadStartMillis

    /**
     * Creates one ImageLoader2 per ad and waits on all their prepare flows together; the array is
     * index-aligned with nativeAds and holds a loader only where its flow emitted true. Three ads
     * whose second fails give [loader, null, loader].
     */
    private suspend fun prepareAdViews(nativeAds: List<NativeAd>): Array<ImageLoader2?> {
        val context = loader.context
        val imageLoaders = arrayOfNulls<ImageLoader2>(nativeAds.size)
        val ready = ArrayList<Flow<Boolean>>(nativeAds.size)
        nativeAds.forEachIndexed { i, nativeAd ->
            val imageLoader = ImageLoader2(context)
            ready += imageLoader.prepare(nativeAd).onEach {
                if (it) {
                    imageLoaders[i] = imageLoader
                }
            }
        }
        // merge collects all flows concurrently, so the ads are prepared side by side rather than
        // one after another.
        ready.merge().collect(NoopCollector)
        return imageLoaders
    }

    /**
     * Keeps the order of nativeAds but skips ads without a prepared image loader, so the result
     * can be shorter than the input or empty.
     */
    private suspend fun collectBinders(nativeAds: List<NativeAd>): List<NativeAdBinder> {
        val imageLoaders = prepareAdViews(nativeAds)
        val binders = ArrayList<NativeAdBinder>()
        nativeAds.forEachIndexed { i, nativeAd ->
            imageLoaders[i]?.let { imageLoader ->
                binders.add(NativeAdBinder(lifecycle, nativeAd, imageLoader))
            }
        }
        return binders
    }

    private suspend fun notifyLoaded(loading: CoroutineJobHandle, binders: List<NativeAdBinder>, message: String, listener: AdLoadListener) {
        // Nothing is delivered when awaitResult is false or the lifecycle is DESTROYED; otherwise
        // loadingJob is cleared before the callback, so the listener may start the next load from
        // inside it.
        if (!loading.awaitResult()) return
        if (lifecycle.currentState != Lifecycle.State.DESTROYED) {
            loadingJob = null
            AdLogger.debug("$name loading is finished. $message [elapsed = ${elapsedMillis()}ms]")
            listener.onAdLoaded(this, binders)
        }
    }

    private suspend fun notifyError(loading: CoroutineJobHandle, errorCode: Int, errorMessage: String, listener: AdLoadListener) {
        // Same gate as notifyLoaded, delivering an error code instead of binders.
        if (!loading.awaitResult()) return
        if (lifecycle.currentState != Lifecycle.State.DESTROYED) {
            loadingJob = null
            AdLogger.debug("$name loading is finished. $errorMessage [elapsed = ${elapsedMillis()}ms]")
            listener.onAdLoadError(this, errorCode)
        }
    }

    /**
     * Success builds one NativeAd per returned item, feeds the metadata to the throttler and
     * tracker, prepares binders and may cache the ads; failure reports the response's error code.
     */
    private suspend fun handleResponse(loading: CoroutineJobHandle, response: AdLoadResult, count: Int, listener: AdLoadListener) {
        when (response) {
            is AdLoadSuccess -> {
                val adId = response.getId()
                val videoItems = response.getAds()
                val responseExtra = response.getMeta()
                val nativeAds = ArrayList<NativeAd>()
                // The item index goes to the factory so each ad knows its position within the
                // response.
                videoItems.forEachIndexed { index, videoItem ->
                    nativeAds += NativeAd.VideoSourceFactory.create(
                        loader.context,
                        clientId,
                        adId,
                        index,
                        videoItem,
                        responseExtra,
                        loader.getAdOptions()
                    )
                }

                // Applied before preparation, so the response counts for throttling and tracking
                // even if no ad later prepares.
                requestLimiter.update(responseExtra)
                AdEventTracker.track(loader.context, responseExtra)

                // first() throws NoSuchElementException on an empty list; the first ad's DSP id
                // labels the whole response in logs and in the cache.
                val dspId = nativeAds.first().getDspId()

                if (AdLogger.config.isEnabled()) {
                    AdLogger.verbose("$name receive native ad. [id = $adId] [dsp = $dspId] [count = ${nativeAds.size}/$count] [elapsed = ${elapsedMillis()}ms]")
                }

                val binders = collectBinders(nativeAds)
                if (binders.isEmpty()) {
                    // When no ad prepares, any cached entry under this id is dropped and the load
                    // is reported as NO_AD.
                    CachedAd.remove(clientId, adId)
                    val errorCode = AdError.NO_AD.errorCode
                    notifyError(loading, errorCode, "Preparing failed.", listener)
                } else {
                    val cached = responseExtra?.getCacheTime()
                    // Caching happens only for a positive cache time; missing metadata or 0 skips
                    // it. Each ad removes the entry on its first impression, so a response that
                    // was shown is not served again.
                    if (cached != null && cached > 0L) {
                        CachedAd.put(clientId, CachedAdResult(adId, dspId, nativeAds, cached))
                        nativeAds.forEach {
                            it.getEvents().getImpression().addCallback {
                                CachedAd.remove(clientId, adId)
                            }
                        }
                    }
                    val message = "Native ad is loaded. [id = $adId] [dsp = $dspId] [count = ${binders.size}/$count]"
                    notifyLoaded(loading, binders, message, listener)
                }
            }
            is AdFailureResponse -> {
                // Only NO_AD failures pass their metadata to the throttler and tracker; other
                // errors leave both unchanged.
                if (response.getError() == AdError.NO_AD) {
                    response.getMeta()?.let {
                        requestLimiter.update(it)
                        AdEventTracker.track(loader.context, it)
                    }
                }
                val errorCode = response.getError().errorCode
                val message = "Request failed. [e = $errorCode, ${response.getMessage()}]"
                notifyError(loading, errorCode, message, listener)
            }
        }
    }

    fun cancelLoading() {
        // Does nothing unless a load is active; loadingJob is cleared only when cancel() returns
        // true, and no listener method is called.
        if (isLoading()) {
            val loading = loadingJob
            if (loading != null && loading.cancel()) {
                loadingJob = null
                AdLogger.debug("$name loading is finished. Loading canceled. [elapsed = ${elapsedMillis()}ms]")
            }
        }
    }

    /**
     * Extras, tags and test mode pass straight through to the request config shared by all loads.
     */
    val extras: Bundle get() = loader.getExtras()

    fun getTag(key: Int): Any? = loader.getTag(key)

    /**
     * False when no job was started or the last one has finished or been cancelled.
     */
    fun isLoading() = loadingJob?.isActive() ?: false

    fun load(request: NativeAdRequest, listener: AdLoadWithRequestListener): Boolean {
        // Rejects a non-positive adCount with IllegalArgumentException before any other check. The
        // targeting set below stays on the shared config for later count-based loads until another
        // request overwrites it.
        if (request.adCount <= 0) {
            throw IllegalArgumentException("Invalid AD Count: ${request.adCount}")
        }

        // Both early returns come before the config is touched, so a rejected call leaves the
        // previous targeting in place.
        if (isLoading()) {
            AdLogger.warning("$name loading is already started.")
            return false
        }

        if (lifecycle.currentState == Lifecycle.State.DESTROYED) {
            AdLogger.error("$name owner is destroyed.")
            return false
        }

        loader.setDuplicateKey(request.duplicateKey)
        // takeIf passes null for null or blank keywords, so putExtra receives null rather than
        // empty text.
        loader.putExtra("ukeyword", request.keyword.takeIf { !it.isNullOrBlank() })
        loader.putExtra("exckeywords", request.excludeKeyword.takeIf { !it.isNullOrBlank() })

        request.content?.let {
            // Content is sent as unwrapped Base64 of a JSON object with only non-null fields; the
            // single categoryTaxonomies value becomes a one-element list. Without content the
            // header is removed so an earlier value is not resent.
            loader.getHeaders()["X-KAKAO-CONTENT"] = Base64.encodeToString(
                JSONObject()
                    .putOptionalString("id", it.id)
                    .putOptionalString("url", it.url)
                    .putOptionalString("title", it.title)
                    .putOptionalString("search", it.searchKeyword)
                    .putOptionalStringList("kwarray", it.keywords)
                    .putOptionalStringList("cattax", it.categoryTaxonomies?.let { listOf(it) })
                    .putOptionalStringList("cat", it.categories)
                    .putOptionalStringList("sectioncat", it.sectionCategories)
                    .toString()
                    .toByteArray(),
                Base64.NO_WRAP
            )
        } ?: run {
            loader.getHeaders().remove("X-KAKAO-CONTENT")
        }

        request.user?.let {
            // User keywords use the same encoding under "kwarray"; with no user the header is
            // removed.
            loader.getHeaders()["X-KAKAO-USER"] = Base64.encodeToString(
                JSONObject()
                    .putOptionalStringList("kwarray", it.keywords)
                    .toString()
                    .toByteArray(),
                Base64.NO_WRAP
            )
        } ?: run {
            loader.getHeaders().remove("X-KAKAO-USER")
        }

        request.regionId?.let {
            // The region id is written through the mutable params and removed when absent.
            loader.getMutableParams()["regionid"] = it
        } ?: run {
            loader.getParams().remove("regionid")
        }

        // Adapter that adds the originating request to each callback.
        return load(request.adCount, object : AdLoadListener {
            override fun onAdLoaded(loader: NativeAdLoader, binders: List<NativeAdBinder>) {
                listener.onAdLoaded(loader, request, binders)
            }

            override fun onAdLoadError(loader: NativeAdLoader, errorCode: Int) {
                listener.onAdLoadError(loader, request, errorCode)
            }
        })
    }

    private fun JSONObject.putOptionalInt(name: String, value: Int?): JSONObject {
        if (value != null) {
            put(name, value)
        }
        return this
    }

    /**
     * Chaining helpers that skip null values, so absent fields are left out of the JSON instead of
     * written as null.
     */
    private fun JSONObject.putOptionalString(name: String, value: String?): JSONObject {
        if (value != null) {
            put(name, value)
        }
        return this
    }

    private fun JSONObject.putOptionalStringList(name: String, value: List<Any>?): JSONObject {
        if (value != null) {
            val array = JSONArray()
            // Each element is stored by toString(); an empty list still writes an empty array.
            value.forEach { array.put(it.toString()) }
            put(name, array)
        }
        return this
    }

    /**
     * Throws IllegalArgumentException for count <= 0 and returns false when the owner is destroyed
     * or a load is active; otherwise returns true and reports through the listener later.
     */
    fun load(count: Int, listener: AdLoadListener): Boolean {
        if (count <= 0) {
            throw IllegalArgumentException("Invalid Count: $count")
        }

        if (lifecycle.currentState == Lifecycle.State.DESTROYED) {
            AdLogger.error("$name owner is destroyed.")
            return false
        }

        if (isLoading()) {
            AdLogger.warning("$name loading is already started.")
            return false
        }

        AdLogger.info("Request Native AD")
        AdLogger.debug("$name loading is started.")

        loadStartMillis = SystemClock.elapsedRealtime()

        // The cached result looked up here is also the fallback when the request is blocked.
        val cachedAd = CachedAd.get(clientId) as? CachedAdResult
        cachedAd?.let {
            // An unclicked cached entry bypasses the throttler and the network; its ads are
            // prepared again, giving new binders on each load.
            if (!it.hasDisplayableAd()) {
                if (AdLogger.config.isEnabled()) {
                    AdLogger.verbose("Native ad is cached. [id = ${it.getId()}] [dsp = ${it.getDspId()}] [count = ${it.ads.size}/$count]")
                }
                // Pairs a fresh SupervisorJob with the main dispatcher, so preparation and
                // listener calls run on the main thread.
                loadingJob = CoroutineJobHandle.launch(SupervisorJob() + Dispatchers.Main.immediate) {
                    val binders = collectBinders(it.ads)
                    if (binders.isEmpty()) {
                        CachedAd.remove(clientId, it.getId())
                        val errorCode = AdError.NO_AD.errorCode
                        // A failed cached preparation evicts the entry by its id, so the next load
                        // goes to the network or the throttle fallback.
                        notifyError(this, errorCode, "Preparing failed.", listener)
                    } else {
                        val message = "Cached native ad is loaded. [id = ${it.getId()}] [dsp = ${it.getDspId()}] [count = ${binders.size}/$count]"
                        notifyLoaded(this, binders, message, listener)
                    }
                }
                return true
            }
        }

        // Reached when there is no cached entry or the cached entry has a clicked ad.
        loadingJob = CoroutineJobHandle.launch(SupervisorJob() + Dispatchers.Main.immediate) {
            if (requestLimiter.isBlocked()) {
                // While throttled, any cached entry is served, even one with a clicked ad; with no
                // cache the load fails as NO_AD.
                cachedAd?.let {
                    if (AdLogger.config.isEnabled()) {
                        AdLogger.verbose("Request is blocked. Prepare cached native ad. [id = ${it.getId()}] [dsp = ${it.getDspId()}] [count = ${it.ads.size}/$count]")
                    }
                    val binders = collectBinders(it.ads)
                    if (binders.isEmpty()) {
                        CachedAd.remove(clientId, it.getId())
                        val errorCode = AdError.NO_AD.errorCode
                        notifyError(this, errorCode, "Preparing failed.", listener)
                    } else {
                        val message = "Cached native ad is loaded. [id = ${it.getId()}] [dsp = ${it.getDspId()}] [count = ${binders.size}/$count]"
                        notifyLoaded(this, binders, message, listener)
                    }
                } ?: run {
                    val errorCode = AdError.NO_AD.errorCode
                    notifyError(this, errorCode, "Request is blocked.", listener)
                }
            } else {
                // Marked before sending, so the throttler counts the request whether or not it
                // succeeds.
                requestLimiter.markRequested()

                val response = adCache.request(name, loader, count)
                // The response is handled in the same coroutine, so loadingJob stays active until
                // the listener is notified.
                handleResponse(this, response, count, listener)
            }
        }

        return true
    }

    /**
     * Builds ads from the given JSON instead of a request, with the count fixed at 1; the cache
     * lookup and throttle check are skipped, though handleResponse still updates the throttler and
     * may cache the result.
     */
    fun loadFromJsonString(jsonString: String, listener: AdLoadListener): Boolean {
        if (lifecycle.currentState == Lifecycle.State.DESTROYED) {
            AdLogger.error("$name owner is destroyed.")
            return false
        }

        if (isLoading()) {
            AdLogger.warning("$name loading is already started.")
            return false
        }

        AdLogger.debug("$name loading is started.")

        loadStartMillis = SystemClock.elapsedRealtime()
        loadingJob = CoroutineJobHandle.launch(SupervisorJob() + Dispatchers.Main.immediate) {
            val response = adCache.parse(jsonString, 1, true)
            handleResponse(this, response, 1, listener)
        }
        return true
    }

    fun putExtra(name: String, value: String?) {
        // Stores an extra on the shared config; load(NativeAdRequest, ...) overwrites the keyword
        // extras on every call.
        loader.putExtra(name, value)
    }

    fun setTag(key: Int, tag: Any?) {
        loader.setTag(key, tag)
    }

    fun setTestMode(enabled: Boolean) {
        loader.setTestMode(enabled)
    }

    // Collects the merged flows only to wait until every ad is prepared.
    private object NoopCollector : FlowCollector<Boolean> {
        /**
         * Values are dropped; results are read from the image loader array instead.
         */
        override suspend fun emit(value: Boolean) = Unit
    }

    companion object {
        /**
         * Both helpers throw IllegalStateException with their message when the value is null.
         */
        private fun requireApplication(activity: Activity): Application = checkNotNull(activity.application) {
            "Can't create NativeAdLoader before onCreate call."
        }

        private fun requireActivity(fragment: Fragment): Activity = checkNotNull(fragment.activity) {
            "Can't create NativeAdLoader for detached fragment."
        }
    }

}
