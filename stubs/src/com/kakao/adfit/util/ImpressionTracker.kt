// Stand-in for the AdFit SDK's impression tracker (com.kakao.adfit.util.ImpressionTracker): the
// on-screen part of an ad view, and how much of it an impression needs.
package com.kakao.adfit.util

import android.view.View

class ImpressionTracker(
    val name: String,
    view: View,
    val requiredViewPercent: Float
) : ViewableTracker(view, requiredViewPercent)
