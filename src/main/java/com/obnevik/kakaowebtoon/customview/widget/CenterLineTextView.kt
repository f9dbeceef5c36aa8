/*
 * Draws a horizontal line across the view's full width, over the already-drawn text, using a
 * colour and thickness taken from XML attributes.
 */
package com.obnevik.kakaowebtoon.customview.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.obnevik.kakaowebtoon.customview.R

class CenterLineTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : AppCompatTextView(context, attrs, defStyle) {
    private var center = 0f
    private var mLinePaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var lineColor: Int = Color.BLACK
    private var lineThickness: Float = 0f

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.CenterLineTextView)
        lineColor = typedArray.getColor(R.styleable.CenterLineTextView_ctv_color, Color.BLACK)
        lineThickness = typedArray.getDimension(R.styleable.CenterLineTextView_ctv_line_thickness, 0f)
        typedArray.recycle()
        mLinePaint.color = lineColor
        mLinePaint.strokeWidth = lineThickness
    }

    override fun onDraw(canvas: Canvas) {
        // Text is drawn first, so the line lies on top of it.
        super.onDraw(canvas)
        val fontMetrics = paint.fontMetricsInt
        // Example: a measured height of 40 and a descent of 5 place the line at y = 17.5. The
        // default thickness of 0 draws a one-pixel hairline.
        center = (measuredHeight - fontMetrics.descent) / 2f
        val startX = 0f
        val endX = measuredWidth.toFloat()
        canvas.drawLine(startX, center, endX, center, mLinePaint)
    }
}
