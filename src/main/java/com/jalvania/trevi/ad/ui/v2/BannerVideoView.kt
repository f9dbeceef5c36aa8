package com.jalvania.trevi.ad.ui.v2

import android.animation.Animator
import android.view.View
import com.jalvania.trevi.ad.domain.TreviCreative
import com.jalvania.trevi.ad.domain.valueOfType
import com.jalvania.trevi.ad.ui.view.TreviBannerAdView

internal fun View.showNoEffect() {
    alpha = 1f
    visibility = View.VISIBLE
}

internal fun View.hideNoEffect() {
    alpha = 0f
    visibility = View.GONE
}

internal fun View.fadeOut() {
    // Returns early if the view is already gone or below full opacity, so a fade already under way
    // is not restarted.
    if (visibility == View.GONE || alpha < 1f) {
        return
    } else {
        alpha = 1f
    }
    animate()
        .alpha(0f)
        .setDuration(250)
        .setListener(
            object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {}
                // GONE is applied only once the 250 ms fade has ended.
                override fun onAnimationEnd(animation: Animator) {
                    visibility = View.GONE
                }

                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationStart(animation: Animator) {}
            },
        )
}

/**
 * Integer division truncates, for example 2999 ms gives 2.
 */
internal fun Long.millisToSeconds() = this / 1000

/**
 * Example: 2500 ms of a 10000 ms duration gives 25. A zero or negative duration returns 0 rather
 * than dividing by zero.
 */
internal fun Long.getPercentagePlayback(duration: Long): Long {
    return if (duration > 0) {
        this * 100 / duration
    } else {
        0
    }
}

/**
 * Returns null for an empty list. The thumbnail comes from the MAIN_IMAGE asset.
 */
internal fun List<TreviCreative>.createBannerVideoInfo(): BannerVideoViewInfo? {
    var returnData: BannerVideoViewInfo? = null
    if (isEmpty()) {
        /** Error */
    } else {
        val creative = get(0)
        val impType = creative.impType
        val landingUrl = creative.landingUrl ?: ""
        val ask = creative.apply?.ask ?: ""
        val dspContentId = creative.adInfo?.dspContentId ?: ""
        val videoUrl = this.valueOfType(TreviBannerAdView.AssetValueType.MAIN_VIDEO)
        val thumbnailUrl = this.valueOfType(TreviBannerAdView.AssetValueType.MAIN_IMAGE)
        val description = this.valueOfType(TreviBannerAdView.AssetValueType.DESCRIPTION)
        val ctaText = this.valueOfType(TreviBannerAdView.AssetValueType.CTA_TEXT)

        returnData = BannerVideoViewInfo(
            videoUrl = videoUrl,
            thumbnailUrl = thumbnailUrl,
            description = description,
            ctaText = ctaText,
            impType = impType,
            landingUrl = landingUrl,
            ask = ask,
            dspContentId = dspContentId,
        )
    }
    return returnData
}
