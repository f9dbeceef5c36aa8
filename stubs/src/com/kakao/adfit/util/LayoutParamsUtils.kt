// Stand-in for the AdFit SDK's layout parameter helpers (com.kakao.adfit.util.LayoutParamsUtils).
package com.kakao.adfit.util

import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

object LayoutParamsUtils {
    /** Frame layout params for a child of [parent], with a [gravity] (-1 for none). */
    @JvmStatic
    @JvmOverloads
    fun createParams(parent: ViewGroup, width: Int, height: Int, gravity: Int = -1): FrameLayout.LayoutParams =
        FrameLayout.LayoutParams(width, height, gravity)

    @JvmStatic
    @JvmOverloads
    fun createLinearParams(parent: LinearLayout, width: Int, height: Int, weight: Float = 0f, gravity: Int = -1): LinearLayout.LayoutParams =
        LinearLayout.LayoutParams(width, height, weight).also { it.gravity = gravity }

    @JvmStatic
    fun setHorizontalMargin(params: ViewGroup.MarginLayoutParams, margin: Int) {
        params.leftMargin = margin
        params.rightMargin = margin
        params.marginStart = margin
        params.marginEnd = margin
    }
}
