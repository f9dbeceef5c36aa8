/*
 * Builds a native ad whose four event signals (rendered, viewed, completed, clicked) drive
 * tracking requests, action logs and cache bookkeeping. At construction, any stored timestamps are
 * shifted onto the elapsed clock and marked on the signals. Then each signal that still holds
 * unsent tracking URLs gets a listener that sends them over HTTP on IO coroutines. For non-house
 * ads, further listeners write action logs, update the disk cache and drive the AdExpiry timer,
 * whose state backs the retry, closed and expired queries.
 */
package com.kakao.adfit.ad

import android.content.Context
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.kakao.adfit.actionlog.ActionLog
import com.kakao.adfit.common.matrix.ErrorReporter
import com.kakao.adfit.core.AdEvent
import com.kakao.adfit.core.AdItemInfo
import com.kakao.adfit.core.AdRequestData
import com.kakao.adfit.core.ImageLoaderHolder
import com.kakao.adfit.core.Timestamps
import com.kakao.adfit.core.UrlTracker
import com.kakao.adfit.util.AdDisposable
import com.kakao.adfit.util.AdTimer
import com.kakao.adfit.util.NetworkUtils
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import okhttp3.Request

internal class NativeAdImpl(
    context: Context,
    adUnitId: String,
    id: String,
    nativeAd: NativeAdData,
    adItemInfo: AdItemInfo?,
    useLandingUrl: Boolean,
    imageAsset: CatalogAdView,
    timestamps: Timestamps? = null,
    presenterTimestamps: Timestamps? = null,
    cacheable: Boolean
) : BaseNativeAd(
    context = context,
    adUnitId = adUnitId,
    id = id,
    nativeAd = nativeAd,
    adItemInfo = adItemInfo,
    imageAsset = imageAsset,
    cacheable = cacheable
) {

    override val name: String =
        if (nativeAd.isHouseAd) {
            "TalkHouseAd($adUnitId/$id)"
        } else {
            "TalkNativeAd($adUnitId/$id)"
        }

    override val renderer: AdRenderer =
        RendererFactory.Default.create(context, imageAsset)

    override val presenter: BaseAdComponent =
        PresenterFactory.Default.create(
            context,
            adUnitId,
            id,
            nativeAd,
            nativeAd.adType,
            presenterTimestamps
        )

    /**
     * Null when landing URLs are disabled or no item info exists; a blank URL also becomes null.
     */
    override val landingUrl: String? = if (!useLandingUrl || adItemInfo == null) {
        null
    } else {
        adItemInfo.landingUrl?.takeIf { it.isNotBlank() }
    }

    val hasTimestamps: Boolean = (timestamps != null)

    override val assets: AdEvent = AdEvent(nativeAd)

    /**
     * Built from the same item info and stored timestamps, so a restored ad keeps its original
     * load and view deadlines.
     */
    private val timer = AdExpiry(
        maxMillis = adItemInfo?.cacheDurationMillis,
        ttlMillis = adItemInfo?.ttlMillis,
        timestamps = timestamps
    )

    init {
        if (timestamps != null) {
            // Shift wall-clock timestamps onto the elapsed-time clock
            val offset = AdTimer.Clock.elapsedClock().now() - AdTimer.Clock.wallClock().now()
            if (timestamps.hasRenderedAt) {
                assets.rendered.markSentAt(timestamps.renderedAt!! + offset)
            }
            if (timestamps.hasViewedAt) {
                assets.viewed.markSentAt(timestamps.viewedAt!! + offset)
            }
        }

        val urlTracker = UrlTracker(context, id, adUnitId, nativeAd.metadata)

        // The codes select the ER logs in sendTrackingUrls: 1 is rendered, 2 is viewed and 3 is
        // clicked. The -1 for completed matches no branch, so its URLs are sent without logs. Only
        // rendered and viewed get the UrlTracker. These calls come after the timestamp restore
        // because flushPending checks isSent() when deciding whether to register.
        assets.rendered.let { evt ->
            flushPending(evt, context, 1, urlTracker)
        }
        assets.viewed.let { evt ->
            flushPending(evt, context, 2, urlTracker)
        }
        assets.completed.let { evt ->
            flushPending(evt, context, -1, null)
        }
        assets.clicked.let { evt ->
            flushPending(evt,context,  3, null)
        }

        // House ads skip every action log, disk-cache update and timer call below, so their timer
        // ends only through its own deadlines.
        if (!nativeAd.isHouseAd) {
            assets.rendered.addListener {
                ActionLog.log(adUnitId, "AR003")
                FocusAdDiskCache.create(context, adUnitId).markRendered(id)
            }
            assets.viewed.addListener {
                // The first view starts the TTL countdown; start ignores later calls once a
                // deadline exists.
                timer.start()
                ActionLog.log(adUnitId, "AR004")
                FocusAdDiskCache.create(context, adUnitId).markViewable(id)
            }
            assets.completed.addListener {
                // Completion ends the timer, then calls remove on the cache cleaner and
                // clearIfMatches on the disk cache for this id.
                timer.markCompleted()
                AdCacheCleaner.Default.remove(adUnitId, id)
                FocusAdDiskCache.create(context, adUnitId).clearIfMatches(id)
            }
            // An ad restored as already clicked registers no first-click listener.
            if (timestamps?.isClicked != true) {
                var disposable: AdDisposable = AdDisposable.Default.create()
                // disposable is reassigned to this registration's handle, and the lambda reads the
                // variable only when it runs. The listener therefore removes itself after the
                // first click, so the first-click log and cache mark happen once.
                disposable = assets.clicked.addListener {
                    ActionLog.log(adUnitId, "AR016")
                    FocusAdDiskCache.create(context, adUnitId).markFirstClick(id)
                    disposable.dispose()
                }
            }
        }
    }

    override fun onImpressionStart(event: AdRequestData.AdEvent?) {
        super.onImpressionStart(event)
        ActionLog.log(adUnitId, "AR006")
        // The second log depends on isImpressed() as it stands after the base class has handled
        // the event.
        if (isImpressed()) {
            ActionLog.log(adUnitId, "AR014")
        } else {
            ActionLog.log(adUnitId, "AR008")
        }
    }

    override fun onImpressionEnd(event: AdRequestData.AdEvent?) {
        super.onImpressionEnd(event)
        ActionLog.log(adUnitId, "AR005")
        if (isImpressed()) {
            ActionLog.log(adUnitId, "AR013")
        } else {
            ActionLog.log(adUnitId, "AR007")
        }
    }

    override fun onCompleted() {
        super.onCompleted()
        ActionLog.log(adUnitId, "AR017")
        if (isImpressed()) {
            ActionLog.log(adUnitId, "AR019")
        } else {
            ActionLog.log(adUnitId, "AR018")
        }
    }

    /**
     * Returns the elapsed-clock time at which the hard cache limit passes, not a duration.
     */
    fun getRemainingTime() = timer.getExpiresAt()

    /**
     * Retrying needs the timer to be ACTIVE or EXPIRED and no impression yet, so completed or
     * closed ads never retry.
     */
    fun isRetryable() = timer.isActive() && !isImpressed()

    fun isClosedState() = (timer.getState() == AdExpiry.STATE_CLOSED)

    fun isExpiredState() = (timer.getState() == AdExpiry.STATE_EXPIRED)

    fun isImageReady() = assets.viewed.isSent()

    private fun flushPending(
        signal: AdEvent.Signal,
        context: Context,
        eventType: Int,
        urlTracker: UrlTracker?,
    ) {
        // Registration happens only for signals that are unsent and hold URLs at construction. The
        // URLs are read again when the signal fires, so the list current at that moment is sent.
        if (!signal.isSent() && signal.pendingUrls().isNotEmpty()) {
            signal.addListener { event ->
                val urls = signal.pendingUrls().takeIf { it.isNotEmpty() }
                if (urls != null) {
                    // Timed signals have their URLs cleared before sending, so a later firing
                    // finds an empty list and sends nothing.
                    if (signal is AdEvent.TimedSignal) {
                        signal.replaceUrls(emptyList())
                    }
                    sendTrackingUrls(context, eventType, urls, event, urlTracker)
                }
            }
        }
    }

    private fun sendTrackingUrls(
        context: Context,
        eventType: Int,
        urls: List<String>,
        event: AdRequestData.AdEvent?,
        urlTracker: UrlTracker?
    ) {
        // Request data is built once and shared by all URLs. With no event, macros are left
        // unexpanded.
        val requestData = event?.invoke()
        // One builder is reused; each url() call replaces the previous URL before build.
        val requestBuilder = Request.Builder()
            .cacheControl(ImageLoaderHolder.Default.cacheControl())
        urls.forEach { url ->
            try {
                val finalUrl = if ((requestData != null) && AdRequestData.Macros.matches(url)) {
                    AdRequestData.Macros.expand(
                        validUrl = url,
                        adRequestData = requestData
                    )
                } else {
                    url
                }
                val request = requestBuilder
                    .url(finalUrl)
                    .build()
                val callback = urlTracker?.callbackFor(finalUrl)
                // Each URL gets its own scope on the IO dispatcher, so this method returns before
                // any request finishes and each URL is sent on its own.
                CoroutineScope(SupervisorJob() + Dispatchers.IO).launch {
                    when (eventType) {
                        1 -> {
                            ActionLog.log(adUnitId, "ER001")
                        }
                        2 -> {
                            ActionLog.log(adUnitId, "ER006")
                        }
                        3 -> {
                            ActionLog.log(adUnitId, "ER011")
                        }
                    }
                    try {
                        // The call runs synchronously inside the coroutine. A non-2xx response
                        // logs the failure code for the event type and is handed to the tracker
                        // callback, while a success only logs.
                        FirebasePerfOkHttpClient.execute(
                            ImageLoaderHolder.client(context)
                                .withCallback(callback)
                                .newCall(request)
                        ).use { response ->
                                if (!response.isSuccessful) {
                                    when (eventType) {
                                        1 -> {
                                            ActionLog.log(adUnitId, "ER004")
                                        }

                                        2 -> {
                                            ActionLog.log(adUnitId, "ER009")
                                        }

                                        3 -> {
                                            ActionLog.log(adUnitId, "ER014")
                                        }
                                    }
                                    callback?.onResponse(response)
                                } else {
                                    when (eventType) {
                                        1 -> {
                                            ActionLog.log(adUnitId, "ER002")
                                        }

                                        2 -> {
                                            ActionLog.log(adUnitId, "ER007")
                                        }

                                        3 -> {
                                            ActionLog.log(adUnitId, "ER012")
                                        }
                                    }
                                }
                            }
                    } catch (e: IOException) {
                        // I/O failures are split by whether the device has a network, then passed
                        // to the callback.
                        if (!NetworkUtils.isNetworkAvailable(context)) {
                            when (eventType) {
                                1 -> {
                                    ActionLog.log(adUnitId, "ER003")
                                }

                                2 -> {
                                    ActionLog.log(adUnitId, "ER008")
                                }

                                3 -> {
                                    ActionLog.log(adUnitId, "ER013")
                                }
                            }
                        } else {
                            when (eventType) {
                                1 -> {
                                    ActionLog.log(adUnitId, "ER005")
                                }

                                2 -> {
                                    ActionLog.log(adUnitId, "ER010")
                                }

                                3 -> {
                                    ActionLog.log(adUnitId, "ER015")
                                }
                            }
                        }
                        callback?.onFailure(e)
                    }
                }
            } catch (e: Exception) {
                // Catches failures while preparing a request, such as a URL rejected by the OkHttp
                // builder, reports them and moves on to the next URL. Errors other than
                // IOException inside the launched coroutine are not caught here, since launch
                // returns before the request runs.
                ErrorReporter.Default.report(
                    RuntimeException(
                        "Failed to request URL [url = $url]",
                        e
                    )
                )
            }
        }
    }

    companion object {

    }
}
