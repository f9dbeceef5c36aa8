/*
 * Before each draw, when the text wraps onto several lines, this raises the left compound drawable
 * from the vertical centre toward the first line.
 */
package com.obnevik.kakaowebtoon.customview.widget

import android.content.Context
import android.graphics.Canvas
import android.text.TextUtils
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class DrawableLeftTopTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    override fun onDraw(canvas: Canvas) {
        if (!TextUtils.isEmpty(text)) {
            val drawables = compoundDrawables
            drawables[0]?.apply {
                if (lineCount > 1) {
                    val textH = height - paddingTop - paddingBottom
                    val interval = textH / lineCount
                    // E.g. content height 120, 3 lines and a drawable 20 high give interval 40 and
                    // fixed 60 - 10 - 20 + 10 = 40, so the bounds run from -40 to -20.
                    val fixed = (textH / 2) - (intrinsicHeight / 2) - (interval / 2) + intrinsicHeight / 2
                    setBounds(0, -fixed, intrinsicWidth, intrinsicHeight - fixed)
                } else {
                    setBounds(0, 0, intrinsicWidth, intrinsicHeight)
                }
            }
        }
        super.onDraw(canvas)
    }
}
