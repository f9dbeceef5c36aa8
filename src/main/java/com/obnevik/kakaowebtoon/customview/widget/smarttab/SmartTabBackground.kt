/*
 * Declares one callback that draws a tab background into a canvas area from bounds, optional
 * per-tab colours and a selection offset.
 */
package com.obnevik.kakaowebtoon.customview.widget.smarttab

import android.graphics.Canvas

interface SmartTabBackground {

    fun onDrawBackground(
        canvas: Canvas,
        left: Float,
        top: Float,
        right: Float,
        bottom: Float,
        width: Float,
        tabBackgroundColorList: IntArray?,
        selectionOffset: Float,
        color: Int,
        isLeftDraw: Boolean
    )

}
