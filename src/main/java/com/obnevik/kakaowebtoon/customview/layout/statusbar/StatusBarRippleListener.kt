/*
 * Callback that draws a ripple onto a canvas using an inset.
 */
package com.obnevik.kakaowebtoon.customview.layout.statusbar

import android.graphics.Canvas

interface StatusBarRippleListener {
    fun onDrawRipple(canvas: Canvas, inset: Int)
}
