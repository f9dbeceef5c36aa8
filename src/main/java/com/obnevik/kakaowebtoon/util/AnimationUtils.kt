/*
 * Three shared interpolators, each made once when the object loads and reused by every animation
 * that reads it.
 */
package com.obnevik.kakaowebtoon.util

import android.view.animation.DecelerateInterpolator
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import androidx.interpolator.view.animation.FastOutSlowInInterpolator

/**
 * Shared interpolators for view animations.
 */
object AnimationUtils {
    @JvmField
    val LINEAR_INTERPOLATOR: Interpolator = LinearInterpolator()

    @JvmField
    val FAST_OUT_SLOW_IN_INTERPOLATOR: Interpolator = FastOutSlowInInterpolator()

    @JvmField
    val DECELERATE_INTERPOLATOR: Interpolator = DecelerateInterpolator()
}
