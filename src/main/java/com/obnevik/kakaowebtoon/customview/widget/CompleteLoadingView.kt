/*
 * Shows a round badge that draws either a shrinking arc for loading or two joined strokes for
 * completion, and can scale and fade itself in and out. The constructor reads colours, padding,
 * stroke width, a start offset and a preview state from attributes and passes them to a private
 * Drawable that it sets as the image. scaleAnimator drives animateVisible for show and hide.
 * loadingAnimator and completeAnimator first switch the drawable's state and then animate its
 * animateOffset property. The complete path stops the loading animator first, so the two never
 * write the offset at the same time.
 */
package com.obnevik.kakaowebtoon.customview.widget

import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AnticipateOvershootInterpolator

import androidx.annotation.IntDef
import androidx.annotation.IntRange
import androidx.appcompat.widget.AppCompatImageView

import com.obnevik.kakaowebtoon.customview.R

class CompleteLoadingView : AppCompatImageView {
    private var loadingAnimator: ObjectAnimator? = null
    private var completeAnimator: ObjectAnimator? = null
    private var scaleAnimator: ValueAnimator? = null
    private val mDrawable: CommentLoadingDrawable
    private var mBackgroundColor: Int
    private var mCircleLineColor: Int
    private var mCirclePadding: Float
    private var mLineWidth: Float
    private var mTheme: Int
    private var mUseCenterScreen: Boolean

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.CompleteLoadingView)
        mBackgroundColor = typedArray.getColor(R.styleable.CompleteLoadingView_clv_background_color, -0xcfbe)
        mCircleLineColor = typedArray.getColor(R.styleable.CompleteLoadingView_clv_circle_color, -0x1)
        // getDimension returns pixels, so the defaults 20 and 6 are raw pixels, not dp.
        mCirclePadding = typedArray.getDimension(R.styleable.CompleteLoadingView_clv_circle_padding, 20f)
        mLineWidth = typedArray.getDimension(R.styleable.CompleteLoadingView_clv_stroke_width, 6f)
        val animateOffset = typedArray.getFloat(R.styleable.CompleteLoadingView_clv_animate_offset, 0.0f)
        mTheme = typedArray.getInt(R.styleable.CompleteLoadingView_clv_animate_state, 0)
        mUseCenterScreen = typedArray.getBoolean(R.styleable.CompleteLoadingView_clv_use_center_screen, false)
        typedArray.recycle()

        mDrawable =
            CommentLoadingDrawable(
                mCirclePadding,
                mLineWidth,
                mBackgroundColor,
                mCircleLineColor
            )
        setImageDrawable(mDrawable)
        // Only the layout preview picks a state from clv_animate_state, where 0 means loading and
        // any other value means complete; at runtime the drawable keeps its default loading state
        // until an animation method sets it.
        if (isInEditMode) {
            when (mTheme) {
                0 -> {
                    mDrawable.setAnimateState(CommentLoadingDrawable.STATE_ANIM_LOADING)
                }
                else -> {
                    mDrawable.setAnimateState(CommentLoadingDrawable.STATE_ANIM_COMPLETE)
                }
            }
        }

        mDrawable.setAnimateOffset(animateOffset)
    }

    /**
     * Below 0.5 the view is at full size and opacity. Above 0.5, scale is 2(1 - progress) and
     * alpha is 1 - 2(progress - 0.5), so at 0.75 both are 0.5 and at 1 both are 0. Visibility is
     * set to VISIBLE on every frame, hide included.
     */
    private fun animateVisible(progress: Float) {
        visibility = VISIBLE
        if (progress < 0.5) {
            scaleX = 1f
            scaleY = 1f
            alpha = 1f
        } else {
            scaleX = 2 * (1 - progress)
            scaleY = scaleX
            alpha = 1 - (progress - 0.5f) * 2
        }
    }

    /**
     * Runs progress from 1 to 0, so the view grows and fades in during the first 250 ms and then
     * holds. A running show or hide is stopped first so that two animators never write scale and
     * alpha at once.
     */
    fun startShowAnimation(listener: AnimatorListenerAdapter?) {
        val lastAnimator = scaleAnimator
        if (lastAnimator != null && lastAnimator.isRunning) {
            lastAnimator.cancel()
            lastAnimator.end()
        }
        val animator = ValueAnimator.ofFloat(1f, 0f)
            .apply { duration = 500 }
        if (listener != null) {
            animator.addListener(listener)
        }
        animator.addUpdateListener { animation ->
            val progress = animation.animatedValue as Float
            animateVisible(progress)
        }
        animator.start()
        scaleAnimator = animator
    }

    /**
     * Runs progress from 0 to 1: nothing changes for 250 ms, then the view shrinks to scale 0 and
     * alpha 0 while visibility stays VISIBLE.
     */
    fun startHideAnimation(listener: AnimatorListenerAdapter?) {
        val lastAnimator = scaleAnimator
        if (lastAnimator != null && lastAnimator.isRunning) {
            lastAnimator.cancel()
            lastAnimator.end()
        }
        val animator = ValueAnimator.ofFloat(0f, 1f)
            .apply { duration = 500 }
        if (listener != null) {
            animator.addListener(listener)
        }
        animator.addUpdateListener { animation ->
            val progress = animation.animatedValue as Float
            animateVisible(progress)
        }
        animator.start()
        scaleAnimator = animator
    }

    /**
     * Returns early while loading is already running, and in that case the given listener is never
     * attached.
     */
    fun startLoadingAnimation(listener: AnimatorListenerAdapter?) {
        val lastAnimator = loadingAnimator
        if (lastAnimator != null && lastAnimator.isRunning) {
            return
        }
        mDrawable.setAnimateState(CommentLoadingDrawable.STATE_ANIM_LOADING)
        // ObjectAnimator finds setAnimateOffset on the drawable from the name animateOffset, so
        // renaming that method breaks the animation.
        val animator = ObjectAnimator.ofFloat(mDrawable, "animateOffset", 0f, 1f)
            .apply {
                interpolator = AccelerateDecelerateInterpolator()
                duration = 800
                repeatCount = ObjectAnimator.INFINITE
            }
        if (listener != null) {
            animator.addListener(listener)
        }
        animator.start()
        loadingAnimator = animator
    }

    fun stopLoadingAnimation() {
        val lastAnimator = loadingAnimator
        if (lastAnimator != null && lastAnimator.isRunning) {
            lastAnimator.cancel()
            lastAnimator.end()
        }
    }

    /**
     * The loading animator repeats without end and would keep overwriting animateOffset, so it is
     * stopped before the complete state takes over.
     */
    fun startCompleteAnimation(listener: AnimatorListenerAdapter?) {
        val lastAnimator = completeAnimator
        if (lastAnimator != null && lastAnimator.isRunning) {
            return
        }
        stopLoadingAnimation()
        mDrawable.setAnimateState(CommentLoadingDrawable.STATE_ANIM_COMPLETE)
        val animator = ObjectAnimator.ofFloat(mDrawable, "animateOffset", 0f, 1f)
            .apply {
                interpolator = AnticipateOvershootInterpolator(0f)
                duration = 600
            }
        if (listener != null) {
            animator.addListener(listener)
        }
        animator.start()
        completeAnimator = animator
    }

    /**
     * Restores the callback that onDetachedFromWindow clears, so that invalidateSelf from the
     * animators redraws this view again.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (mDrawable.callback == null)
            mDrawable.setCallback(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Only the endless loading animator is stopped here; the complete and scale animators are
        // left running.
        if (mDrawable.callback != null) {
            stopLoadingAnimation()
            mDrawable.setCallback(null)
        }
    }

    /**
     * When mUseCenterScreen is set, top and bottom are both shifted by half the screen height
     * minus half the measured height. For example, a 2000 px screen and a 200 px view add 900 px.
     */
    override fun layout(l: Int, t: Int, r: Int, b: Int) {
        var top = t
        var bottom = b
        if (mUseCenterScreen) {
            val screenCenter = resources.displayMetrics.heightPixels / 2 - measuredHeight / 2

            top += screenCenter
            bottom += screenCenter
        }
        super.layout(l, top, r, bottom)
    }

    /**
     * Paints a filled circle and then a stroked shape chosen by mState, with mAnimateOffset in
     * 0..1 as the animation position.
     */
    private class CommentLoadingDrawable(private val mCirclePadding: Float, lineWidth: Float, backgroundColor: Int, circleLineColor: Int) : Drawable() {
        @SuppressLint("UniqueConstants")
        @IntDef(
            STATE_ANIM_LOADING,
            STATE_ANIM_COMPLETE
        )
        @IntRange(from = 1, to = 2)
        @Retention(AnnotationRetention.SOURCE)
        internal annotation class State

        @State
        protected var mState = STATE_ANIM_LOADING
        private val mBackgroundPaint: Paint
        private val mLinePaint: Paint
        private val drawLineRect: RectF
        private var mHeight = 0
        private var bcx = 0f
        private var bcy = 0f
        private var bcr = 0f
        private var drawLineRectHeight = 0f
        private var drawLineRectHalfHeight = 0f
        private var mAnimateOffset = 0f

        init {
            drawLineRect = RectF()
            mBackgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG)
            mBackgroundPaint.color = backgroundColor
            mBackgroundPaint.style = Paint.Style.FILL
            mLinePaint = Paint(Paint.ANTI_ALIAS_FLAG)
            mLinePaint.strokeWidth = lineWidth
            mLinePaint.color = circleLineColor
            mLinePaint.style = Paint.Style.STROKE
            mLinePaint.strokeCap = Paint.Cap.SQUARE
            mLinePaint.strokeJoin = Paint.Join.BEVEL
        }

        /**
         * All geometry comes from the bounds height h alone. The circle is centred at (h/2, h/2)
         * with radius h/2, and the square stroke rect is inset by mCirclePadding on each side. For
         * h = 100 and padding 20, the rect spans 20..80, is 60 tall and has a half-height of 30.
         */
        override fun setBounds(left: Int, top: Int, right: Int, bottom: Int) {
            super.setBounds(left, top, right, bottom)
            val bounds = bounds
            val height = bounds.height()
            mHeight = height
            bcx = height / 2f
            bcy = height / 2f
            bcr = height / 2f
            drawLineRect[mCirclePadding, mCirclePadding, height - mCirclePadding] = height - mCirclePadding
            drawLineRectHeight = drawLineRect.height()
            drawLineRectHalfHeight = drawLineRectHeight / 2
        }

        override fun draw(canvas: Canvas) {
            canvas.drawCircle(bcx, bcy, bcr, mBackgroundPaint)
            when (mState) {
                STATE_ANIM_LOADING -> drawLoadingAnimView(canvas, mLinePaint)
                STATE_ANIM_COMPLETE -> drawCompleteAnimView(canvas, mLinePaint)
            }
        }

        /**
         * The -150 degree rotation sets where the arc starts. The sweep is 360(1 - 2 × offset):
         * 360 at 0, 180 at 0.25, 0 at 0.5 and -180 at 0.75.
         */
        private fun drawLoadingAnimView(canvas: Canvas, paint: Paint) {
            val startAngle = -150f

            val progress = mAnimateOffset * 2
            canvas.save()
            canvas.rotate(startAngle, bcx, bcy)
            canvas.drawArc(drawLineRect, 0f, 360 * (1 - progress), false, paint)
            canvas.restore()
        }

        /**
         * With r as the stroke rect's half-height, the start point lies on that circle at -150
         * degrees. The joint is 0.4 × 2r right of and below the start, the tail lies 0.6 of the
         * way from start to joint, and end is 0.8r right of and above the joint.
         */
        private fun drawCompleteAnimView(canvas: Canvas, paint: Paint) {
            val progress = mAnimateOffset
            canvas.save()
            val startAngle = -150f
            val startX = (Math.cos(Math.toRadians(startAngle.toDouble())) * drawLineRectHalfHeight + drawLineRect.centerX()).toFloat()
            val startY = (Math.sin(Math.toRadians(startAngle.toDouble())) * drawLineRectHalfHeight + drawLineRect.centerY()).toFloat()

            val midX = (startX + drawLineRectHeight * 0.4).toFloat()
            val midY = (startY + drawLineRectHeight * 0.4).toFloat()

            val tempXLength = (midX - startX) / 1.5f
            val tempYLength = (midY - startY) / 1.5f

            val tailX = startX + tempXLength * 0.9f
            val tailY = startY + tempYLength * 0.9f

            val endX = midX + drawLineRectHalfHeight * 0.8f
            val endY = midY - drawLineRectHalfHeight * 0.8f

            // Up to 0.4 the first stroke grows from the start. At 0.4 it reaches the joint
            // exactly, so the next branch continues it without a jump; with a height of 60,
            // progress 0.2 ends the stroke 12 px right of and below the start.
            if (progress <= .4) {
                canvas.drawLine(startX, startY, startX + drawLineRectHeight * progress, startY + drawLineRectHeight * progress, paint)
            } else if (progress > .4 && progress <= .55) {
                canvas.drawLine(startX, startY, midX, midY, paint)
                canvas.drawLine(midX, midY, midX + drawLineRectHalfHeight * progress, midY - drawLineRectHalfHeight * progress, paint)
            } else if (progress > .55 && progress <= .9) {
                canvas.drawLine(startX + tempXLength * progress, startY + tempYLength * progress, midX, midY, paint)
                canvas.drawLine(midX, midY, midX + drawLineRectHalfHeight * progress, midY - drawLineRectHalfHeight * progress, paint)
            } else {
                // Past 0.9 both strokes shorten by the progress left over: the first moves back
                // from the tail, and the second is pulled back from end by up to 0.1r.
                val tmpProgress = progress - 0.9f
                canvas.drawLine(tailX - tempXLength * tmpProgress, tailY - tempYLength * tmpProgress, midX, midY, paint)
                canvas.drawLine(midX, midY, endX - drawLineRectHalfHeight * tmpProgress, endY + drawLineRectHalfHeight * tmpProgress, paint)
            }

            // The ring shrinks 1.9 times faster than the offset and is gone once the offset passes
            // about 0.526. The rotation comes after the lines, so the lines are not rotated.
            val circleProgress = 1 - progress * 1.9f
            if (circleProgress > 0f) {
                canvas.rotate(startAngle, bcx, bcy)
                canvas.drawArc(drawLineRect, 0f, 360 * circleProgress, false, paint)
            } else {
                canvas.drawArc(drawLineRect, 0f, 0f, false, paint)
            }
            canvas.restore()
        }

        /**
         * Drawable alpha is ignored; animateVisible fades the whole view through its alpha
         * instead.
         */
        override fun setAlpha(alpha: Int) {}

        override fun setColorFilter(colorFilter: ColorFilter?) {}

        var color: Int
            get() = mLinePaint.color
            set(color) {
                mLinePaint.color = color
                invalidateSelf()
            }

        /**
         * Does not invalidate; the redraw comes from the next setAnimateOffset call.
         */
        fun setAnimateState(@State state: Int) {
            mState = state
        }

        fun setAnimateOffset(offset: Float) {
            mAnimateOffset = offset
            invalidateSelf()
        }

        override fun getOpacity(): Int {
            return PixelFormat.TRANSLUCENT
        }

        companion object {
            const val STATE_ANIM_LOADING = 1
            const val STATE_ANIM_COMPLETE = 2
        }
    }
}
