/*
 * Draws a gray circle outline, 1dp thick, inscribed in the view. setIndicatorColor changes the
 * stroke color and requests a redraw.
 */
package com.obnevik.kakaowebtoon.customview.widget.smarttab

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View

class IndicatorView : View, SmartTabLayout.ChangeIndicatorColor {
    private var mPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * Runs after the super constructor, so resources is already available for the dp conversion.
     */
    init {
        mPaint.apply {
            style = Paint.Style.STROKE
            val strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, resources.displayMetrics)
            this.strokeWidth = strokeWidth
            color = 0xff898989.toInt()
        }
    }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0): super(context, attrs, defStyle)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Subtracting half the stroke keeps the outline inside the bounds; width 20px with a 3px
        // stroke gives a radius of 8.5.
        canvas.drawCircle(
            width / 2f,
            height / 2f,
            width / 2f - mPaint.strokeWidth / 2f,
            mPaint
        )
    }

    /**
     * The argument is used directly as an ARGB color, not looked up as a resource.
     */
    override fun setIndicatorColor(colorId: Int) {
        mPaint.color = colorId
        invalidate()
    }
}
