/*
 * Draws a dim layer over the whole view with a transparent circular hole centred horizontally near
 * the bottom, then outlines that hole with a stroked circle. Colours, stroke width, radius and
 * bottom margin are read once from styled attributes at construction, and onDraw rebuilds the hole
 * path from the measured size on every pass.
 */
package com.obnevik.kakaowebtoon.customview.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View

import com.obnevik.kakaowebtoon.customview.R

class ViewerTipView
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val circleRadius: Float
    private val circleMarginBottom: Float
    private val dimPath = Path()
    private val dimPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val circlePaint = Paint(Paint.ANTI_ALIAS_FLAG)

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.ViewerTipView)
        val dimColor = a.getColor(R.styleable.ViewerTipView_vtv_dim_color, 0xff000000.toInt())
        val tipCircleColor = a.getColor(R.styleable.ViewerTipView_vtv_tip_circle_color, 0xffff0000.toInt())
        val tipCircleStrokeWidth = a.getDimension(R.styleable.ViewerTipView_vtv_tip_circle_stroke_width, 1f)
        this.circleRadius = a.getDimension(R.styleable.ViewerTipView_vtv_tip_circle_radius, 100f)
        this.circleMarginBottom = a.getDimension(R.styleable.ViewerTipView_vtv_tip_circle_margin_bottom, 0f)
        a.recycle()

        // EVEN_ODD counts the area covered by both the rectangle and the circle as outside, so the
        // circle becomes a hole in the dim fill.
        dimPath.fillType = Path.FillType.EVEN_ODD
        dimPaint.style = Paint.Style.FILL
        dimPaint.color = dimColor
        circlePaint.style = Paint.Style.STROKE
        circlePaint.color = tipCircleColor
        circlePaint.strokeWidth = tipCircleStrokeWidth
    }

    override fun onDraw(canvas: Canvas) {
        canvas.save()
        val cx = measuredWidth / 2f
        // The centre sits one radius plus the margin above the bottom edge; e.g. height 1000,
        // radius 100 and margin 50 give cy 850, with the circle's lowest point at 950.
        val cy = measuredHeight - circleRadius - circleMarginBottom

        // draw Dim

        with(dimPath) {
            reset()
            addRect(0f, 0f, measuredWidth.toFloat(), measuredHeight.toFloat(), Path.Direction.CCW)
            addCircle(cx, cy, circleRadius, Path.Direction.CCW)
        }

        canvas.drawPath(dimPath, dimPaint)

        canvas.restore()

        // draw Circle

        canvas.drawCircle(cx, cy, circleRadius, circlePaint)

    }
}
