/*
 * Draws one dotted line through the view, horizontal when the view is no taller than it is wide
 * and vertical otherwise. The init block reads the stroke width and colour from the
 * DottedLineViewAttr attributes and builds a path effect that stamps circles along a path. onDraw
 * then rebuilds the straight path for the current size and draws it with that effect.
 */
package com.obnevik.kakaowebtoon.customview.widget

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathDashPathEffect
import android.graphics.PathEffect
import android.util.AttributeSet
import android.view.View

import com.obnevik.kakaowebtoon.customview.R

class DottedLineView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var paint = Paint()
    private var path = Path()
    private var mShapePath = Path()
    private var mStrokeColor = Color.parseColor("#FF000000")
    private var mStrokeWidth = 0f
    private var effects: PathEffect? = null

    init {
        val typedArray: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.DottedLineViewAttr)
        // The width is in pixels with a default of 2, and it sets both the dot radius and the dot
        // spacing.
        mStrokeWidth = typedArray.getDimension(R.styleable.DottedLineViewAttr_alv_stroke_width, 2f)
        mStrokeColor = typedArray.getColor(R.styleable.DottedLineViewAttr_alv_stroke_color, Color.parseColor("#FF000000"))
        typedArray.recycle()
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = mStrokeWidth
        paint.color = mStrokeColor
        paint.isAntiAlias = true
        // Each dot is a circle stamped along the path
        mShapePath.addCircle(mStrokeWidth, mStrokeWidth, mStrokeWidth, Path.Direction.CW)
        // Dots repeat every five stroke widths: a width of 2 gives radius-2 circles every 10
        // pixels, leaving 6 pixels between dots.
        effects = PathDashPathEffect(mShapePath, mStrokeWidth * 5, 0f, PathDashPathEffect.Style.ROTATE)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        paint.pathEffect = effects
        val measuredHeight = measuredHeight
        val measuredWidth = measuredWidth
        // The path is reset on each draw so lines from earlier sizes do not build up.
        path.reset()
        if (measuredHeight <= measuredWidth) {
            // The circle's centre lies strokeWidth below the path's origin, so moving the line up
            // by strokeWidth centres the dots: a height of 10 and a width of 2 give y = 3 and dot
            // centres at 5.
            path.moveTo(0f, measuredHeight / 2f - mStrokeWidth)
            path.lineTo(measuredWidth.toFloat(), measuredHeight / 2f - mStrokeWidth)
            canvas.drawPath(path, paint)
        } else {
            path.moveTo(measuredWidth / 2f - mStrokeWidth, 0f)
            path.lineTo(measuredWidth / 2f - mStrokeWidth, measuredHeight.toFloat())
            canvas.drawPath(path, paint)
        }
    }
}
