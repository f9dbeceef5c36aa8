/*
 * Draws a dim layer over the whole view with a circular hole in it, then outlines the hole with a
 * stroked ring. Colours, stroke width, radius and top margin come from XML attributes, the margins
 * can be changed through the setters, and onDraw rebuilds the path from the current values each
 * time.
 */
package com.obnevik.kakaowebtoon.customview.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import com.obnevik.kakaowebtoon.customview.R

class ListTypeTipView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {
    private val dimPath = Path()
    private val dimPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val circlePaint = Paint(Paint.ANTI_ALIAS_FLAG)

    private var circleMarginLeft = 0
    private val circleRadius: Float
    private var circleStrokeWidth: Float
    private var circleMarginTop: Float

    init {
        val typedAttr = context.obtainStyledAttributes(attrs, R.styleable.ListTypeTipView)
        val dimColor = typedAttr.getColor(R.styleable.ListTypeTipView_lttv_dim_color, Color.BLACK)
        val tipCircleColor = typedAttr.getColor(R.styleable.ListTypeTipView_lttv_tip_circle_color, Color.RED)

        circleStrokeWidth = typedAttr.getDimension(R.styleable.ListTypeTipView_lttv_tip_circle_stroke_width, 1f)
        circleRadius = typedAttr.getDimension(R.styleable.ListTypeTipView_lttv_tip_circle_radius, 100f)
        circleMarginTop = typedAttr.getDimension(R.styleable.ListTypeTipView_lttv_tip_circle_margin_top, 0f)

        typedAttr.recycle()

        // EVEN_ODD leaves the circle added inside the rectangle unfilled, so the dim colour is not
        // painted there.
        dimPath.fillType = Path.FillType.EVEN_ODD
        dimPaint.style = Paint.Style.FILL
        dimPaint.color = dimColor
        circlePaint.style = Paint.Style.STROKE
        circlePaint.color = tipCircleColor
        circlePaint.strokeWidth = circleStrokeWidth
    }

    /**
     * Sets the distance from the left edge to the circle's left bound, which is read at the next
     * draw.
     */
    fun setCircleLeftMargin(value: Int) {
        circleMarginLeft = value
    }

    fun setCircleTopMargin(value: Int) {
        circleMarginTop = value.toFloat()
    }

    override fun onDraw(canvas: Canvas) {
        canvas.save()
        // Half the stroke is taken off the radius so the ring's outer edge lands on circleRadius:
        // with radius 100 and stroke 4, the circle is 98 and the ring covers 96 to 100.
        val strokeWidth = circleStrokeWidth / 2
        val circleCenterX = circleMarginLeft + circleRadius
        val circleCenterY = circleRadius + circleMarginTop

        dimPath.apply {
            reset()
            addRect(0f, 0f, measuredWidth.toFloat(), measuredHeight.toFloat(), Path.Direction.CCW)
            addCircle(circleCenterX, circleCenterY, circleRadius - strokeWidth, Path.Direction.CCW)
            canvas.drawPath(this, dimPaint)
        }
        canvas.restore()
        canvas.drawCircle(circleCenterX, circleCenterY, circleRadius - strokeWidth, circlePaint)
    }
}
