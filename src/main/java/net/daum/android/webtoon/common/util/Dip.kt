package net.daum.android.webtoon.common.util

import android.content.Context
import android.util.TypedValue

object Dip {
    /** dp to whole pixels for the context's screen density, e.g. 10 dp at density 3 gives 30. */
    @JvmStatic
    fun dipToPixels(context: Context, dip: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context.resources.displayMetrics).toInt()
}
