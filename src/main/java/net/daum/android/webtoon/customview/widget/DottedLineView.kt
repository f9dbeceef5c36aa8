/*
 * Draws a row of round dots along the longer axis of the view. Stroke width and colour are read
 * from XML once at construction. The stroke width also sets the dot radius and spacing, through a
 * PathDashPathEffect built in init. Each onDraw rebuilds one straight path across the view and
 * lets the effect stamp the circle shape along it. A square view counts as horizontal.
 */
package net.daum.android.webtoon.customview.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathDashPathEffect
import android.graphics.PathEffect
import android.util.AttributeSet
import android.view.View
import net.daum.android.webtoon.customview.R

/**
 * 점선 뷰
 */
class DottedLineView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    // paint
    private var paint = Paint()

    // draw path
    private var path = Path()

    // mShapePath
    private var mShapePath = Path()

    // mStrokeColor
    private var mStrokeColor = Color.parseColor("#FF000000")

    // mStrokeWidth
    private var mStrokeWidth = 0f

    // effect
    private var effects: PathEffect? = null

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.DottedLineViewAttr)

        // The default of 2 is in pixels, and this value is reused as the circle radius and the
        // spacing base below.
        mStrokeWidth = a.getDimension(
                R.styleable.DottedLineViewAttr_alv_stroke_width,
                2f
        )

        mStrokeColor = a.getColor(
                R.styleable.DottedLineViewAttr_alv_stroke_color,
                Color.parseColor("#FF000000")
        )

        a.recycle()

        paint.style = Paint.Style.STROKE
        paint.strokeWidth = mStrokeWidth
        paint.color = mStrokeColor
        paint.isAntiAlias = true

        /**
         * 원 그리기
         * PathDashPathEffect 에서 원을 사용하기 위해
         * Path 에 원을 그려준다.
         */
        mShapePath.addCircle(mStrokeWidth, mStrokeWidth, mStrokeWidth, Path.Direction.CW)
        // The circle is stamped every 5 stroke widths, starting at phase 0. With the default 2
        // this gives dots of radius 2 every 10 px.
        effects = PathDashPathEffect(mShapePath, mStrokeWidth * 5, 0f, PathDashPathEffect.Style.ROTATE)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The effect is what turns the plain line into dots; without it the path would draw as a
        // solid stroke.
        paint.pathEffect = effects

        val height = measuredHeight
        val width = measuredWidth
        // The path is reused between frames, so it must be cleared or the segments from earlier
        // draws would accumulate.
        path.reset()


        if (height <= width) {
            // 수평
            path.moveTo(0f, height / 2f - mStrokeWidth)
            path.lineTo(width.toFloat(), height / 2f - mStrokeWidth)

            canvas?.drawPath(path, paint)
        } else {
            // 수직
            path.moveTo(width / 2f - mStrokeWidth, 0f)
            path.lineTo(width / 2f - mStrokeWidth, height.toFloat())

            canvas?.drawPath(path, paint)
        }
    }
}
