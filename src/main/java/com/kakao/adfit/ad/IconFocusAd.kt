/*
 * Adapts a FocusAdViewModel to FocusAd, pairing the bitmap with the trigger's click trackers and
 * taking key and content from adUnitId and logName.
 */
package com.kakao.adfit.ad

import android.graphics.Bitmap
import com.kakao.adfit.ads.focus.FocusAd

internal class IconFocusAd(
    val model: FocusAdViewModel,
    iconBitmap: Bitmap,
) : FocusAd() {

    override val icon = Icon(
        bitmap = iconBitmap,
        clickTrackers = model.trigger.tracker
    )

    override val adUniqueKey: String
        get() = model.adUnitId

    override val content: String
        get() = model.logName
}
