// Stand-in for the AdFit SDK's template layout helpers (com.kakao.adfit.util.FocusAdResult): layout
// params for a child of a frame or a linear layout.
package com.kakao.adfit.util

import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

object FocusAdResult {
    @JvmStatic
    @JvmOverloads
    fun layoutParams(parent: FrameLayout, width: Int, height: Int, gravity: Int = -1): FrameLayout.LayoutParams =
        FrameLayout.LayoutParams(width, height, gravity)

    @JvmStatic
    @JvmOverloads
    fun layoutParams(parent: LinearLayout, width: Int, height: Int, weight: Float = 0f, gravity: Int = -1): LinearLayout.LayoutParams =
        LinearLayout.LayoutParams(width, height, weight).also { it.gravity = gravity }

    @JvmStatic
    fun layoutParams(parent: LinearLayout, width: Int, height: Int, gravity: Int): LinearLayout.LayoutParams =
        LinearLayout.LayoutParams(width, height).also { it.gravity = gravity }

    @JvmStatic
    fun setMarginStart(params: ViewGroup.MarginLayoutParams, margin: Int) {
        params.marginStart = margin
        params.leftMargin = margin
    }
}
