/*
 * Draws a stroked circle with a short diagonal handle at the right end of the view, and animates
 * it into a horizontal line with a two-stroke arrowhead at the left end, or back again. The view
 * reads its attributes, converts fixed dp sizes to pixels, and hands them to an inner drawable.
 * That drawable computes its geometry whenever its bounds change. The public methods set the
 * drawable's state first and then drive its offset from 0 to 1, and each draw picks its shapes
 * from both values. The touchable strip follows whichever end the shape currently sits at.
 */
package com.obnevik.kakaowebtoon.customview.widget

import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.animation.LinearInterpolator

import androidx.annotation.IntDef
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.MotionEventCompat

import com.obnevik.kakaowebtoon.customview.R

class SearchBackView(context: Context, set: AttributeSet?, defStyleAttr: Int) : AppCompatImageView(context, set, defStyleAttr) {

    constructor(context: Context, set: AttributeSet?) : this(context, set, 0)
    constructor(context: Context) : this(context, null)

    private val mDrawable: SearchBackDrawable
    private var mColor = Color.BLACK

    init {
        val typedArray = context.obtainStyledAttributes(set, R.styleable.SearchBackView)
        val animateOffset = typedArray.getFloat(R.styleable.SearchBackView_sbv_animate_offset, 0f)
        // The default here is white, so the black initial value is always overwritten; afterwards
        // the colour lives only in the drawable's paint.
        mColor = typedArray.getColor(R.styleable.SearchBackView_sbv_color, Color.WHITE)
        typedArray.recycle()
        // Example at density 2: 2dp becomes 4px of stroke width. The three padding and arrow sizes
        // below are truncated to whole pixels by toInt.
        val linePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, resources.displayMetrics)
        val lineEndPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5.5f, resources.displayMetrics)
        val cyMarginPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3f, resources.displayMetrics)
        val backShapePaddingLeftPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4.5f, resources.displayMetrics).toInt()
        val backShapePaddingRightPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 11f, resources.displayMetrics).toInt()
        val backShapeArrowLengthPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6.3f, resources.displayMetrics).toInt()

        mDrawable = SearchBackDrawable(linePx, lineEndPx, cyMarginPx, backShapePaddingLeftPx, backShapePaddingRightPx, backShapeArrowLengthPx, mColor)
        setImageDrawable(mDrawable)
        // While the state is still STATE_ANIM_NONE, the offset has no visible effect; it only
        // matters once a state method switches the drawable to an animated branch.
        mDrawable.setAnimateOffset(animateOffset)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The drawable's setBounds override recomputes its whole geometry from these padded
        // bounds, so sizes are only valid after the first layout.
        mDrawable.setBounds(paddingLeft, paddingTop, w - paddingRight, h - paddingBottom)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val action = MotionEventCompat.getActionMasked(event)
        // Adding 0.5 before truncating rounds a non-negative coordinate to the nearest pixel.
        val touchX = (event.x + 0.5f).toInt()
        val touchY = (event.y + 0.5f).toInt()
        return when (action) {
            MotionEvent.ACTION_DOWN -> {
                // Returning false on DOWN outside the hit strip means the view receives no later
                // events of that gesture.
                isViewInTouch(touchX, touchY)
            }
            MotionEvent.ACTION_UP -> {
                if (isViewInTouch(touchX, touchY) && isEnabled) {
                    performClick()
                    true
                } else {
                    super.onTouchEvent(event)
                }
            }
            else -> super.onTouchEvent(event)
        }
    }

    /**
     * Only x is tested; y is ignored. For a 300×48 view, the normal and search states accept x >
     * 252, and the back state accepts x < 48.
     */
    private fun isViewInTouch(touchX: Int, touchY: Int): Boolean {
        val viewWidth = measuredWidth
        val viewHeight = measuredHeight
        //反馈区域限制在绘制区域内
        when (mDrawable.animateState) {
            SearchBackDrawable.STATE_ANIM_NONE -> {
                if (touchX > viewWidth - viewHeight) return true
            }
            SearchBackDrawable.STATE_ANIM_TO_BACK -> {
                if (touchX < viewHeight) {
                    return true
                }
            }
            SearchBackDrawable.STATE_ANIM_TO_SEARCH -> {
                if (touchX > viewWidth - viewHeight) return true
            }
        }
        return false
    }

    /**
     * A repeated call while already in the back state is ignored, so the listener is not added and
     * does not fire. The offset always runs 0→1 here, and the draw code reads it directly.
     */
    fun startAnimationToBack(listener: AnimatorListenerAdapter?) {
        if (mDrawable.animateState == SearchBackDrawable.STATE_ANIM_TO_BACK) {
            return
        }
        mDrawable.animateState = SearchBackDrawable.STATE_ANIM_TO_BACK
        ObjectAnimator.ofFloat(mDrawable, "animateOffset", 0f, 1f).apply {
            interpolator = LinearInterpolator()
            duration = 500
            listener?.let(::addListener)
            start()
        }
    }

    /**
     * The offset again runs 0→1, but the search branch of the draw code inverts it, so the same
     * phases play in reverse over 400 ms.
     */
    fun startAnimationToSearch(listener: AnimatorListenerAdapter?, updateListener: ValueAnimator.AnimatorUpdateListener?) {
        if (mDrawable.animateState == SearchBackDrawable.STATE_ANIM_TO_SEARCH) {
            return
        }
        mDrawable.animateState = SearchBackDrawable.STATE_ANIM_TO_SEARCH
        ObjectAnimator.ofFloat(mDrawable, "animateOffset", 0f, 1f).apply {
            interpolator = LinearInterpolator()
            updateListener?.let(::addUpdateListener)
            duration = 400
            listener?.let(::addListener)
            start()
        }
    }

    /**
     * This jumps straight to the final frame without an animator. The state must be set before the
     * offset, because setting the offset is what triggers the redraw.
     */
    fun shapeToBack() {
        mDrawable.animateState = SearchBackDrawable.STATE_ANIM_TO_BACK
        mDrawable.setAnimateOffset(1f)
    }

    fun shapeToSearch() {
        mDrawable.animateState = SearchBackDrawable.STATE_ANIM_TO_SEARCH
        mDrawable.setAnimateOffset(1f)
    }

    fun getColor() = mDrawable.color

    fun setColor(color: Int) {
        mDrawable.color = color
    }

    /**
     * This is true as soon as the back animation starts, not only when it finishes.
     */
    fun isBackShape() = mDrawable.animateState == SearchBackDrawable.STATE_ANIM_TO_BACK

    private class SearchBackDrawable(
        lineWidth: Float,
        private val searchIcoLineEnd: Float,
        private val cyMargin: Float,
        private val backShapeLeftPadding: Int,
        private val backShapeRightPadding: Int,
        private val backShapeArrowLength: Int,
        mColor: Int
    ) : Drawable() {


        /**
         * This is roughly cos 45°, so cx + cr·sign and cy + cr·sign give the point on the circle
         * at 45°, where the handle starts.
         */
        private val sign = 0.707f

        private val mPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        var color: Int
            get() = mPaint.color
            set(value) {
                mPaint.color = value
                // Invalidation reaches the view because the drawable is installed with
                // setImageDrawable, which attaches it as the callback.
                invalidateSelf()
            }

        /**
         * Expected to stay within [0,1]; the phase thresholds in drawStartAnimView assume that
         * range.
         */
        private var mAnimateOffset = 0f

        // Target of the "animateOffset" property animation
        fun setAnimateOffset(animateOffset: Float) {
            mAnimateOffset = animateOffset
            invalidateSelf()
        }

        private var mWidth = 0
        private var mHeight = 0
        /**
         * Equals width minus height, which shifts the height-sized square drawing to the right
         * end. It is negative when the view is taller than it is wide.
         */
        private var transX = 0

        private var cx = 0f
        private var cy = 0f
        private var cr = 0f
        private var scx = 0f
        private var scy = 0f
        private var scr = 0f
        private val mRectF = RectF()
        private val mOutRectF = RectF()

        /**
         * Setting this does not invalidate, so callers follow it with setAnimateOffset.
         */
        @State
        var animateState: Int = STATE_ANIM_NONE

        init {
            mPaint.strokeWidth = lineWidth
            mPaint.color = mColor
            mPaint.style = Paint.Style.STROKE
            mPaint.strokeCap = Paint.Cap.SQUARE
            mPaint.strokeJoin = Paint.Join.MITER
        }

        override fun draw(canvas: Canvas) {
            when (animateState) {
                STATE_ANIM_NONE -> {
                    drawNormalView(mPaint, canvas)
                }

                STATE_ANIM_TO_BACK -> {
                    //返回区域
                    drawStartAnimView(canvas, mPaint, false)
                }

                STATE_ANIM_TO_SEARCH -> {
                    //搜索区域
                    drawStartAnimView(canvas, mPaint, true)
                }
            }
        }

        /**
         * The offset is split into four quarters: erase the circle, slide the handle into a line,
         * move the line left, then grow the arrowhead.
         */
        private fun drawStartAnimView(canvas: Canvas, paint: Paint, animateToSearch: Boolean) {
            //最大参考线<-----------cx,cy---------->圆曲线<-----------scx,scy---------->
            val offset = if (animateToSearch) 1 - mAnimateOffset else mAnimateOffset
            //焦点范围[0,1]且焦点平移到框中间
            canvas.save()
            canvas.translate(transX.toFloat(), 0f)

            if (offset <= 0.25) {
                //1.圆形区域按照顺逆时针顺序依次擦除，直致出现一个圆形的circle back
                canvas.drawArc(mOutRectF, 45f, 360 * (1 - offset / 0.25f), false, paint)
            }

            if (offset <= 0.25) {
                canvas.drawLine(cx + cr * sign, cy + cr * sign, scx, scy, paint)
                //2.圆弧从顺时针先往下方移动180度即半圆，然后半圆移动到侧边框
                canvas.drawArc(mRectF, 90f, -180 * offset * 4, false, paint)
            } else if (offset > 0.25 && offset <= 0.5f) {
                val dy = mRectF.top
                // This maps offset 0.25..0.5 onto p = 0..1.
                val p = (offset - 0.25f) * 4
                val cxLine = cx + cr * sign
                val cyLine = cy + cr * sign
                canvas.drawArc(mRectF, -90f, 180f, false, paint)
                //X轴方向向左边平移半个圆弧
                val left = scx - cx * p
                canvas.drawLine(left, dy, scx, dy, paint)
                //直线在垂直方向上的变化
                val right = cxLine + (scx - cxLine) * p
                val top = cyLine + (scy - cyLine) * p
                canvas.drawLine(right, top, scx, scy, paint)
            } else if (offset > 0.5f && offset < 0.75f) {//平移Arc先向下平移一个半圆，然后绘制到返回图标处;先描边再平移
                val dy = mRectF.top
                val p = (offset - 0.5f) * 4
                // The half arc shrinks to nothing by p = 0.5, which is offset 0.625.
                if (p < 0.5f) {
                    //1. 中间形成一条顺时半圆
                    canvas.drawArc(mRectF, -90f, 180 * (1 - p * 2), false, paint)
                }
                //2. canvas平移到屏幕最左边
                val transX01 = transX * p
                // Combined with the earlier shift by transX, the net shift is transX·(1 − p), so
                // the drawing travels to the left edge.
                canvas.translate(-transX01, 0f)
                // The right end stays pinned while p ≤ 0.5, then its extra reach falls to 0 at p =
                // 1.
                val transX02 = if (p > 0.5f) {
                    transX01 * (1 - ((p - 0.5f) * 2))
                } else transX01
                //逆时针下降一个半圆，直到圆头的尖点接触到斜线直到线的最底
                val arcToLineL = cx - cr - cr * p
                val arcToLineR = scx + transX02
                canvas.drawLine(arcToLineL, dy, arcToLineR, dy, paint)
            } else {//返回ico绘制
                // Offset 0.75 exactly lands here, because the previous branch uses a strict <
                // 0.75.
                val SBorderLeft = backShapeLeftPadding
                val SBorderRight = mHeight - backShapeRightPadding
                val SBorderTop = cy + cyMargin
                val p = (offset - 0.75f) * 4
                //平移到最左边ico的起始点
                canvas.translate(-transX.toFloat(), 0f)
                canvas.drawLine(SBorderLeft + 2f, SBorderTop, SBorderRight.toFloat(), SBorderTop, paint)
                val triX01 = SBorderLeft.toFloat()
                // Each arrow stroke runs at 45°; with an arrow length of 12px at p = 0.5, it ends
                // 6px right and 6px up (or down, for the next line).
                canvas.drawLine(triX01, SBorderTop, triX01 + backShapeArrowLength * p, SBorderTop - backShapeArrowLength * p, paint)
                canvas.drawLine(triX01, SBorderTop, triX01 + backShapeArrowLength * p, SBorderTop + backShapeArrowLength * p, paint)
            }
            // A single restore undoes every translate made in whichever branch ran.
            canvas.restore()
        }

        private fun drawNormalView(paint: Paint, canvas: Canvas) {
            canvas.save()
            canvas.translate(transX.toFloat(), 0f)
            canvas.drawCircle(cx, cy, cr, paint)
            canvas.drawLine(cx + cr * sign, cy + cr * sign, scx, scy, paint)
            canvas.restore()
        }

        /**
         * Only the height drives the geometry, and bounds.left and bounds.top are not used.
         * Example: height 76, cyMargin 6, line end 11 gives cr = 10, cx = 38, cy = 32, scx ≈
         * 56.07, scy ≈ 50.07 and scr ≈ 6.04.
         */
        override fun setBounds(left: Int, top: Int, right: Int, bottom: Int) {
            super.setBounds(left, top, right, bottom)
            val rect = getBounds()
            mWidth = rect.width()
            mHeight = rect.height()
            //半径
            cr = (mHeight / 7.6f)
            //center
            cx = mHeight / 2f
            cy = mHeight / 2f - cyMargin
            //margin按照顺逆时针顺序排
            scx = cx + cr * sign + searchIcoLineEnd//！！margin不可缺少
            scy = cy + cr * sign + searchIcoLineEnd
            scr = scy - cy - cyMargin
            scr /= 2f
            // Top = cy + cyMargin and bottom = scy span exactly 2·scr, so this box is square,
            // matching its width of scx ± scr.
            mRectF.apply {
                this.left = scx - scr
                this.right = scx + scr
                this.top = cy + cyMargin
                this.bottom = scy
            }
            // This box encloses the main circle, so the arc erased in the first phase traces the
            // same circle that drawNormalView draws.
            mOutRectF.apply {
                this.left = cx - cr
                this.right = cx + cr
                this.top = cy - cr
                this.bottom = cy + cr
            }
            transX = mWidth - mHeight
        }

        /**
         * Both hooks are empty, so alpha and colour filters have no effect; colour changes only
         * through the color property.
         */
        override fun setAlpha(alpha: Int) {}

        override fun setColorFilter(colorFilter: ColorFilter?) {}

        @Suppress("DEPRECATION")
        override fun getOpacity() = PixelFormat.TRANSLUCENT

        /**
         * This limits animateState to the three constants below in lint checks; it is not enforced
         * at runtime.
         */
        @IntDef(STATE_ANIM_NONE, STATE_ANIM_TO_BACK, STATE_ANIM_TO_SEARCH)
        @Retention(AnnotationRetention.SOURCE)
        annotation class State

        companion object {
            const val STATE_ANIM_NONE = 0
            const val STATE_ANIM_TO_BACK = 1
            const val STATE_ANIM_TO_SEARCH = 2
        }
    }
}
