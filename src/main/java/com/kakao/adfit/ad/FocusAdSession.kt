/*
 * Holds the runtime state for one focus ad: its feedback, image and click strings, a view state
 * from the options, and an event tracker for the full view. It also holds an icon model whose own
 * tracker and image come from the ad's trigger. The secondary constructor restores saved render
 * and viewable times into both trackers. createIconBinder and createFullBinder give a
 * FocusAdBinder the matching tracker plus the shared view state.
 */
package com.kakao.adfit.ad

import android.content.Context
import com.kakao.adfit.ads.focus.FocusAdFullView
import com.kakao.adfit.ads.focus.FocusAdIconView
import com.kakao.adfit.common.AdEvent
import com.kakao.adfit.common.AdItemInfo
import com.kakao.adfit.common.AdViewDelegate
import com.kakao.adfit.common.ErrorReporterFactory
import com.kakao.adfit.common.Timestamps
import com.kakao.adfit.common.ViewState
import com.kakao.adfit.util.AdTimer

internal class FocusAdSession(
    context: Context,
    private val adUnitId: String,
    id: String,
    focusAd: AdCreative,
    focusAdOptions: AdItemInfo?,
    private val inspectionEnabled: Boolean,
    errorReporterFactory: ErrorReporterFactory = ErrorReporterFactory(
        context,
        id,
        adUnitId,
        focusAd.dspId
    )
) {

    val feedbackUrl: String = focusAd.dspId

    val imageUrl: String = focusAd.adid

    val clickUrl: String = focusAd.content

    private val viewState: ViewState = ViewState.from(focusAdOptions)

    val logName = "FocusAd($adUnitId/$id)"

    val model: FocusAdModel

    val events: AdEvent = AdEvent(context, focusAd, errorReporterFactory)

    constructor(
        context: Context,
        adUnitId: String,
        id: String,
        focusAd: AdCreative,
        focusAdOptions: AdItemInfo?,
        inspectionEnabled: Boolean,
        timestamps: Timestamps,
        iconTimestamps: Timestamps
    ) : this(
        context,
        adUnitId,
        id,
        focusAd,
        focusAdOptions,
        inspectionEnabled
    ) {
        // Shifts the stored wall-clock times onto the clock used by the events.
        val diff = AdTimer.boot.now() - AdTimer.clock.now()
        // diff moves a stored time onto the boot clock. For example, with boot now 5000, clock now
        // 1,000,000 and a saved render at 999,000, diff is -995,000 and 4000 is added, which is
        // 1000 before now. Only render and viewable times are restored here, not clicks.
        if (timestamps.hasRendered) events.rendered.addTime(timestamps.renderedTime!! + diff)
        if (timestamps.hasViewable) events.viewable.addTime(timestamps.viewableTime!! + diff)
        if (iconTimestamps.hasRendered) model.event.rendered.addTime(iconTimestamps.renderedTime!! + diff)
        if (iconTimestamps.hasViewable) model.event.viewable.addTime(iconTimestamps.viewableTime!! + diff)
    }

    /**
     * Runs inside the primary constructor, before any secondary constructor body, so model already
     * exists when icon times are added to model.event.
     */
    init {
        model = FocusAdModel(
            name = focusAd.trigger.name,
            image = NativeAd.VideoSourceFactory.create(focusAd.trigger.image),
            event = AdEvent(context, focusAd.trigger.event, errorReporterFactory)
        )
    }

    /**
     * The icon view reports to the trigger's tracker, while the full view below reports to the
     * ad's own events.
     */
    fun createIconBinder(
        view: FocusAdIconView,
        viewDelegate: AdViewDelegate
    ) = FocusAdBinder(view, viewDelegate, model.event, viewState)

    fun createFullBinder(
        view: FocusAdFullView,
        viewDelegate: AdViewDelegate
    ) = FocusAdBinder(view, viewDelegate, events, viewState)

    class FocusAdModel(
        val name: String,
        val image: NativeAd.VideoSourceInfo,
        val event: AdEvent
    )
}
