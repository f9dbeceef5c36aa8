/*
 * Contract for painting a tab strip's background into a canvas rectangle, given colors, selection
 * offset and side.
 */
package net.daum.android.webtoon.customview.widget.smarttab

import android.graphics.Canvas

interface SmartTabBackground {

    fun onDrawBackground(
            canvas: Canvas, left: Float, top: Float, right: Float, bottom: Float, width: Float, tabBackgroundColorList: IntArray, selectionOffset: Float, color: Int, isLeftDraw: Boolean
    )
}
