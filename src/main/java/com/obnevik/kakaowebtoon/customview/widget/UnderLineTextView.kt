/*
 * A TextView that paints a solid full-width bar along its bottom edge, with colour and thickness
 * set from XML attributes or from the two setters.
 */
package com.obnevik.kakaowebtoon.customview.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

import com.obnevik.kakaowebtoon.customview.R

/**
 * 下划线的TextView
 */
class UnderLineTextView : AppCompatTextView {

    private val mLinePaint = Paint()

    constructor(context: Context) : this(context, null)
    constructor(context: Context, besic: AttributeSet?) : this(context, besic, 0)
    constructor(
        context: Context, besic: AttributeSet?, defStyleAttr: Int
    ) : super(context, besic,defStyleAttr) {
        val a = context.obtainStyledAttributes(besic, R.styleable.UnderLineTextViewAttr)
        mLinePaint.apply {
            color = a.getColor(R.styleable.UnderLineTextViewAttr_ultv_line_color, Color.BLACK)
            style = Paint.Style.FILL
            // Used as the bar's height rather than as a stroke, because onDraw fills a rectangle;
            // the default is 0.5 px.
            strokeWidth = a.getDimension(R.styleable.UnderLineTextViewAttr_ultv_line_height, 0.5f)
        }
        a.recycle()
    }

    fun setLineHeight(height: Float) {
        mLinePaint.strokeWidth = height
        // Schedules a redraw for the next animation frame; setLineColor schedules none, so its
        // change shows at the next draw.
        postInvalidateOnAnimation()
    }

    fun setLineColor(color: Int) {
        mLinePaint.color = color
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val width = measuredWidth

        // Fills from the height minus the thickness down to the height; for example, a height of
        // 40 and a thickness of 2 covers rows 38 to 40.
        canvas.drawRect(
                0f,
                measuredHeight.toFloat() - mLinePaint.strokeWidth,
                width.toFloat(),
                measuredHeight.toFloat(),
                mLinePaint

        )
    }
}
