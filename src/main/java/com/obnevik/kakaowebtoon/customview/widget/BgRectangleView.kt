/*
 * Fills a rectangle whose left or right edge is replaced by a slanted cut, with the slant and a
 * horizontal shift scaled by an animation progress and a parallax scroll value. All geometry is
 * computed in computeDiagonalRect into rectPath and cached fields. A size change,
 * setAnimateOffset, setDiagonalValue and onParallaxScrollBy each recompute it before onDraw fills
 * the path. The cut's base position comes from the parent's measured width, so the view needs a
 * View parent whenever geometry is computed. getDiagonalTopBottomPoint reports the cut's top and
 * bottom x positions from the same cached values.
 */
package com.obnevik.kakaowebtoon.customview.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.util.AttributeSet
import android.util.Log
import android.view.View
import androidx.annotation.IntDef
import androidx.recyclerview.widget.ParallaxScrollListener
import com.obnevik.kakaowebtoon.customview.R
import com.obnevik.kakaowebtoon.customview.widget.BgRectangleView.DiagonalType.Companion.DIAGONAL_TYPE_LEFT
import com.obnevik.kakaowebtoon.customview.widget.BgRectangleView.DiagonalType.Companion.DIAGONAL_TYPE_RIGHT
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.math.abs

class BgRectangleView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr), ParallaxScrollListener {
    companion object {
        private const val DEBUG = false
    }

    /**
     * Allowed values for diagonalType, with source retention only, for compile-time checks.
     */
    @IntDef(DIAGONAL_TYPE_LEFT, DIAGONAL_TYPE_RIGHT)
    @Retention(AnnotationRetention.SOURCE)
    @Target(AnnotationTarget.TYPE)
    annotation class DiagonalType {
        companion object {
            const val DIAGONAL_TYPE_LEFT = 0
            const val DIAGONAL_TYPE_RIGHT = 1
        }
    }

    private val rectPath = Path()
    private val rectPaint = Paint()

    /**
     * Initial value comes from an attribute and is overwritten by scrolling; only its magnitude
     * affects the shape.
     */
    private var diagonalTransX = 0f // 회전 x 값
    /**
     * At 0 the cut is vertical and unshifted at its base position.
     */
    private var animateOffset = 0f  // 애니메이션 progress

    private var diagonalType = 0
    private var diagonalDegree = 0f // 사선 회전 각도 (UI)
    private var diagonalInnerMaxWidth = 0f // 사선 안쪽 최대 너비 (0 이하면 제한 없음)

    private var rectWidth = 0f

    /**
     * Base x of the left and right edges before slant and shift; only the edge on the diagonal
     * side is inset.
     */
    private var baseLeft = 0f
    private var baseRight = 0f
    /**
     * Half the slant's horizontal extent: the cut's top is this far right of its middle and its
     * bottom this far left.
     */
    private var diagonalWidth = 0f
    /**
     * Horizontal shift applied to both ends of the cut.
     */
    private var transX = 0f

    init {
        val attr = context.obtainStyledAttributes(attrs, R.styleable.BgRectangleView)
        diagonalTransX = attr.getDimension(R.styleable.BgRectangleView_brv_diagonal_transX, 0f)
        val rectColor = attr.getColor(R.styleable.BgRectangleView_brv_rect_color, Color.BLACK)
        diagonalType = attr.getInt(R.styleable.BgRectangleView_brv_diagonal_type, DIAGONAL_TYPE_LEFT)
        diagonalDegree = attr.getFloat(R.styleable.BgRectangleView_brv_diagonal_degree, 0f)
        diagonalInnerMaxWidth = attr.getDimension(R.styleable.BgRectangleView_brv_diagonal_inner_max_width, 0f)
        attr.recycle()

        rectPaint.flags = Paint.ANTI_ALIAS_FLAG
        rectPaint.style = Paint.Style.FILL
        rectPaint.color = rectColor
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        rectWidth = w.toFloat()
        computeDiagonalRect()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawPath(rectPath, rectPaint)
    }

    /**
     * 사각형 사선으로 표시를 위한 정보취득
     */
    private fun computeDiagonalRect() {
        // The cast throws if the parent is null or not a View, so this needs an attached view.
        val divideScreen = (parent as View).measuredWidth / 3f
        // The inset is a third of the parent's width, capped by diagonalInnerMaxWidth when that is
        // positive and smaller.
        val innerMaxAdjustScreen = if (diagonalInnerMaxWidth > 0 && divideScreen > diagonalInnerMaxWidth) {
            diagonalInnerMaxWidth
        } else {
            divideScreen
        }

        val leftPaddingScreen = innerMaxAdjustScreen / 2f
        val transLToRWidth = innerMaxAdjustScreen * 0.2f
        // E.g. a 1080 px parent gives an inset of 360; half of it, 180, becomes baseLeft for the
        // left type, or the distance in from the right edge for the right type.
        baseLeft = if (diagonalType == DIAGONAL_TYPE_LEFT) {
            leftPaddingScreen
        } else {
            0f
        }
        baseRight = if (diagonalType == DIAGONAL_TYPE_RIGHT) {
            measuredWidth - leftPaddingScreen
        } else {
            measuredWidth.toFloat()
        }

        // Half the padded height times tan(degree) gives half the slant width; height 400 with no
        // padding at 10 degrees gives 200 * 0.176 ≈ 35 px at offset 1 and 0 at offset 0.
        diagonalWidth = (measuredHeight - paddingBottom - paddingTop).toFloat() / 2 * Math.tan(diagonalDegree * Math.PI / 180.0).toFloat() * animateOffset
        // The shift is 20% of the inset plus the scroll magnitude; with a 360 inset and no scroll
        // it is 72 px at offset 1.
        transX = (transLToRWidth + abs(diagonalTransX)) * animateOffset

        if (DEBUG) {
            Log.d("BgRectangleView", "[computeDiagonalRect] width = $measuredWidth")
            Log.d("BgRectangleView", "[computeDiagonalRect] divideScreen = $divideScreen, diagonalWidth = $diagonalWidth, transX = $transX, diagonalTransX = $diagonalTransX")
            Log.d("BgRectangleView", "[computeDiagonalRect] diagonalType = $diagonalType, baseLeft = $baseLeft, baseRight = $baseRight")
        }

        rectPath.reset()
        val diagonalTop = paddingTop.toFloat()
        val diagonalBottom = (measuredHeight - paddingBottom).toFloat()
        // An unknown type leaves rectPath empty, so nothing is drawn.
        when (diagonalType) {
            // Keeps the right side and cuts the left edge; the top corner lies 2 * diagonalWidth
            // to the right of the bottom one.
            DIAGONAL_TYPE_LEFT -> {
                rectPath.moveTo(baseRight, diagonalTop)
                rectPath.lineTo(baseRight, diagonalBottom)
                rectPath.lineTo(baseLeft - diagonalWidth + transX, diagonalBottom)
                rectPath.lineTo(baseLeft + diagonalWidth + transX, diagonalTop)
                rectPath.close()
            }
            // Mirror case: keeps the left side and cuts the right edge near baseRight.
            DIAGONAL_TYPE_RIGHT -> {
                rectPath.moveTo(baseLeft, diagonalTop)
                rectPath.lineTo(baseLeft, diagonalBottom)
                rectPath.lineTo(baseRight - diagonalWidth + transX, diagonalBottom)
                rectPath.lineTo(baseRight + diagonalWidth + transX, diagonalTop)
                rectPath.close()
            }
        }
    }

    /**
     * 애니메이션 [offset] 0 ~ 1 과 정비례
     */
    fun setAnimateOffset(offset: Float) {
        // The offset is not clamped, so values above 1 extend the slant and shift proportionally.
        animateOffset = offset
        computeDiagonalRect()
        postInvalidateOnAnimation()
    }

    /**
     * [type] - 0: 좌측, 1: 우측
     * [degree] - 사선 회전 각도 (UI)
     */
    fun setDiagonalValue(type: @DiagonalType Int, degree: Float) {
        diagonalType = type
        diagonalDegree = degree
        computeDiagonalRect()
    }

    override fun onParallaxScrollBy(dy: Int, distance: Float) {
        // E.g. distance 280 adds 10 px to the shift before animateOffset scaling; abs drops the
        // sign.
        diagonalTransX = distance / 28f
        computeDiagonalRect()
        invalidate()
    }

    /**
     * @return PointF 상단, 하단 절취선 Point
     */
    fun getDiagonalTopBottomPoint(): PointF {
        // The PointF holds two x positions: x is the cut's top x and y its bottom x.
        return when (diagonalType) {
            DIAGONAL_TYPE_LEFT -> {
                // For the left type both values are offset by the view's own width.
                val diagonalTop = baseLeft + diagonalWidth + transX + measuredWidth
                val diagonalBottom = baseLeft - diagonalWidth + transX + measuredWidth
                PointF(diagonalTop, diagonalBottom)
            }
            DIAGONAL_TYPE_RIGHT -> {
                val diagonalTop = baseRight + diagonalWidth + transX
                val diagonalBottom = baseRight - diagonalWidth + transX
                PointF(diagonalTop, diagonalBottom)
            }
            else -> {
                // Only the two DiagonalType values are accepted.
                throw IllegalArgumentException("Unknown diagonalType : $diagonalType")
            }
        }
    }
}
