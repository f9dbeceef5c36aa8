/*
 * Extends the default BizBoard ad with its own name and extra action logging. Render, view and
 * feedback first run the parent's behavior, then log a fixed code for the ad unit; click and
 * impression stay unchanged.
 */
package com.kakao.adfit.ad

import android.content.Context
import com.kakao.adfit.common.EventTracker
import com.kakao.adfit.report.ActionLogger

class TalkDefaultAd(context: Context, adUnitId: String) : BizBoardDefaultAd(context, adUnitId) {

    private val talkName = "TalkDefaultAd($adUnitId)"

    /**
     * A getter returning talkName replaces the name the parent sets at construction.
     */
    override val name: String
        get() = talkName

    override fun onRender(event: EventTracker.Event) {
        super.onRender(event)
        ActionLogger.log(adUnitId, "AR005")
    }

    override fun onView(event: EventTracker.Event) {
        super.onView(event)
        ActionLogger.log(adUnitId, "AR006")
    }

    override fun onFeedback() {
        super.onFeedback()
        ActionLogger.log(adUnitId, "AR017")
    }
}
