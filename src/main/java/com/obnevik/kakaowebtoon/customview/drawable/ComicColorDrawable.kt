/*
 * Fills its bounds with the inherited ColorDrawable color using its own Paint, which also holds
 * any color filter passed to setColorFilter so that draw applies it.
 */
package com.obnevik.kakaowebtoon.customview.drawable

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable

class ComicColorDrawable : ColorDrawable() {
    val paint: Paint = Paint()

    init {
        // With antialiasing off, the rectangle edges are drawn without blending.
        paint.isAntiAlias = false
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    override fun getColorFilter(): ColorFilter? {
        return paint.colorFilter
    }

    override fun draw(canvas: Canvas) {
        val colorFilter = paint.colorFilter
        val color = color
        // Draw only when the color is not fully transparent or a filter is set
        if (color.ushr(24) != 0 || colorFilter != null) {
            paint.color = color
            canvas.drawRect(bounds, paint)
            paint.colorFilter = colorFilter
        }
    }
}
