// Stand-in for the AdFit SDK's display helpers (com.kakao.adfit.util.DisplayUtils).
package com.kakao.adfit.util

import android.content.Context
import kotlin.math.roundToInt

object DisplayUtils {
    @JvmStatic
    fun dpToPx(context: Context, dp: Int): Int = (dp * context.resources.displayMetrics.density).roundToInt()

    @JvmStatic
    fun dpToPx(context: Context, dp: Float): Float = dp * context.resources.displayMetrics.density

    @JvmStatic
    fun pxToDp(context: Context, px: Int): Int = (px / context.resources.displayMetrics.density).roundToInt()
}
