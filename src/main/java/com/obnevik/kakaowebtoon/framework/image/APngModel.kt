package com.obnevik.kakaowebtoon.framework.image

import androidx.annotation.RawRes

/**
 * Glide model of an animated PNG in the app's raw resources, played [loopCount] times (APngModelLoader).
 */
data class APngModel(@RawRes val resId: Int, val loopCount: Int)
