/*
 * Provides a fixed fallback BizBoardAd for one ad unit, built from bundled resources and
 * constants. Size is set to 1029 by 258, with no state, ratio, rect, host, extra, feedback URL or
 * timestamp, and enabled is false. Render, click, view and impression each turn the matching
 * AdEvent step into a tracked event, while feedback does nothing. The class and its callbacks are
 * open, so subclasses can add behavior around them.
 */
package com.kakao.adfit.ad

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.Drawable
import com.kakao.adfit.ads.R
import com.kakao.adfit.common.AdEvent
import com.kakao.adfit.common.EventTracker

open class BizBoardDefaultAd(context: Context, final override val adUnitId: String) : BizBoardAd {

    override val name = "BizBoardDefaultAd(${adUnitId})"

    override val state: AdState? = null

    override val optOutUrl: String = "https://optout.adnetwork.example/optout.do"

    /**
     * Loaded once at construction with no theme, so the Context must be able to read resources
     * when the ad is created.
     */
    override val defaultImage: Drawable =
        context.resources.getDrawable(R.drawable.adfit_talk_bizboard_default_image, null)

    override val width: Int = 1029

    override val height: Int = 258

    override val ratio: Float? = null

    override val rect: Rect? = null

    override val host: AdHost? = null

    override val description: CharSequence = context.getText(R.string.adfit_talk_bizboard_default_description)

    override val extra: String? = null

    override val homepageUrl: String = "https://www.company.example/"

    override val feedbackUrl: String? = null

    override val enabled: Boolean = false

    override val timestamp: Long? = null

    override val adEvent: AdEvent = AdEvent()

    /**
     * All four callbacks take their step from this one adEvent instance.
     */
    override fun onRender(event: EventTracker.Event) {
        adEvent.render().track(event)
    }

    override fun onClick(event: EventTracker.Event) {
        adEvent.click().track(event)
    }

    override fun onView(event: EventTracker.Event) {
        adEvent.view().track(event)
    }

    override fun onImpression(event: EventTracker.Event) {
        adEvent.impression().track(event)
    }

    override fun onFeedback() {
        // 기본광고는 피드백 기능을 지원하지 않음.
    }

    private val isDefaultAd = true

}
