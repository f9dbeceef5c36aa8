/*
 * Draws a seek bar entirely by hand: a rounded background, a rounded track filled to the current
 * progress and a ringed circular thumb, with the bar and thumb growing while the user touches it.
 * A single animationOffset, 1 when collapsed and 0 when expanded, drives the bar height and thumb
 * size in onDraw. startSizeUpAnimation moves it toward 0 and startSizeDownAnimation moves it back
 * toward 1. A touch-down or enabling expands the bar, and lifting the finger posts a delayed
 * main-thread message whose handler shrinks it again, so each touch-down must first remove any
 * pending message. Two optional listeners receive the thumb's x position on each draw and the
 * offset during animations.
 */
package com.obnevik.kakaowebtoon.customview.widget

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.animation.DecelerateInterpolator
import androidx.appcompat.widget.AppCompatSeekBar
import com.jalvania.extensions.colorFromId
import com.jalvania.extensions.dpToPx
import com.obnevik.kakaowebtoon.customview.R
import com.obnevik.kakaowebtoon.env.util.TypefaceUtil

class TextSeekBar : AppCompatSeekBar {
    companion object {
        /**
         * Message whose handling shrinks the bar back. It is posted after touch-up and after
         * enabling, and removed on each touch-down so a stale one cannot collapse the bar
         * mid-drag.
         */
        private const val MSG_SIZE_UP = 0
    }

    private val pagePaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val totalPagePaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)

    private val trackPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val trackRect = RectF()

    private val backgroundPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val backgroundRect = RectF()
    /**
     * 1 is collapsed and 0 is fully expanded; the animations move it between the two, and onDraw
     * scales the bar height and thumb size from it.
     */
    private var animationOffset = 1F

    private val trackCirclePaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val trackCircleStrokePaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)

    private var trackColor: Int = Color.RED
    private var bgColor: Int = Color.BLACK
    private var trackCircleStrokeColor: Int = 0
    private var trackCircleRadius: Float = 0f
    /**
     * Extra thumb size at full expansion, as a fraction of trackCircleRadius: with radius 10 and
     * ratio 0.2 the thumb grows from 10 to 12.
     */
    private var trackCircleBigRatio: Float = 0.2f
    private var trackCircleStrokeWidth: Float = 0f

    private var textFont: Typeface? = null

    private val mHandler: Handler
    /**
     * Only the latest animator is kept, so size-up can cancel a running one and size-down can see
     * that one is still running.
     */
    private var animator: ValueAnimator? = null
    /**
     * Set when an expansion starts and cleared when a shrink is requested; while set, repeated
     * touch-downs do not restart the size-up animation.
     */
    private var isStartTrackingTouch = false

    var isReverse: Boolean = false
        set(value) {
            if (value) {
                pagePaint.textAlign = Paint.Align.RIGHT
                totalPagePaint.textAlign = Paint.Align.LEFT
            }
            field = value
        }

    private var seekBarDrawListener: OnSeekBarDrawListener? = null
    private var seekBarAnimationUpdateListener: OnSeekBarAnimationUpdateListener? = null

    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        // The typed array is recycled once every attribute has been read, so all reads must stay
        // above recycle.
        val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.TextSeekBar)
        trackColor = typedArray.getColor(R.styleable.TextSeekBar_tsb_track_color, Color.RED)
        bgColor =
            typedArray.getColor(R.styleable.TextSeekBar_tsb_track_backgound_color, Color.BLACK)
        trackCircleStrokeColor =
            typedArray.getColor(
                R.styleable.TextSeekBar_tsb_track_circle_stroke_color,
                resources.colorFromId(com.obnevik.kakaowebtoon.env.R.color.grey_2c)
            )
        trackCircleRadius = typedArray.getDimension(
            R.styleable.TextSeekBar_tsb_track_circle_radius,
            10f.dpToPx
        )
        trackCircleBigRatio =
            typedArray.getFloat(R.styleable.TextSeekBar_tsb_track_circle_big_ratio, 0.2f)
        trackCircleStrokeWidth = typedArray.getDimension(
            R.styleable.TextSeekBar_tsb_track_circle_stroke_width,
            4f.dpToPx
        )
        val resId = typedArray.getResourceId(R.styleable.TextSeekBar_tsb_text_font, 0)
        // Fonts load only outside the layout editor; a missing attribute yields id 0, which skips
        // loading.
        if (resId > 0 && !isInEditMode) {
            textFont = TypefaceUtil.getTypeface(context, resId)
        }
        typedArray.recycle()
        pagePaint.color = Color.WHITE
        pagePaint.typeface = if (pagePaint.typeface != null) textFont else pagePaint.typeface

        totalPagePaint.textAlign = Paint.Align.RIGHT
        totalPagePaint.color = Color.WHITE
        totalPagePaint.typeface =
            if (totalPagePaint.typeface != null) textFont else totalPagePaint.typeface

        trackPaint.style = Paint.Style.FILL
        trackPaint.color = trackColor

        backgroundPaint.style = Paint.Style.FILL
        backgroundPaint.color = bgColor

        trackCirclePaint.style = Paint.Style.FILL
        trackCirclePaint.color = Color.WHITE

        trackCircleStrokePaint.style = Paint.Style.STROKE
        trackCircleStrokePaint.color = trackCircleStrokeColor
        trackCircleStrokePaint.strokeWidth = trackCircleStrokeWidth

        // Runs on the main looper, so the delayed shrink and the animator it starts run on the UI
        // thread; messages with other codes are left unhandled.
        mHandler = Handler(Looper.getMainLooper()) { msg ->
            when (msg.what) {
                MSG_SIZE_UP -> {
                    startSizeDownAnimation()
                    return@Handler true
                }
                else -> {
                    return@Handler false
                }
            }
        }
        // In the layout editor the bar is drawn expanded, and the set flag keeps size-up from ever
        // starting.
        if (isInEditMode) {
            animationOffset = 0f
            isStartTrackingTouch = true
        }
    }

    override fun onDraw(canvas: Canvas) {
        val left = paddingLeft.toFloat()
        val top = paddingTop.toFloat()
        val right = measuredWidth.toFloat() - paddingRight
        val bottom = height.toFloat() - paddingBottom
        // collapsed (offset 1) the bar keeps only the bottom third of the height
        val progressTop = top + ((bottom - top) * 0.666666f * animationOffset)
        // Example: content from 0 to 30 px gives progressTop 20 when collapsed (a 10 px bar) and 0
        // when expanded (30 px).
        backgroundRect.set(
            left,
            progressTop,
            right,
            bottom
        )
        val radius = backgroundRect.height() / 2
        canvas.drawRoundRect(backgroundRect, radius, radius, backgroundPaint)

        // In reverse mode the rate counts down from max, so progress 0 draws a full track and
        // progress max a minimal one.
        val seekBarRate =
            (if (isReverse) (max - progress).toFloat() else progress.toFloat()) / max.toFloat()

        // The track is always at least one bar height wide, so its rounded ends form a circle even
        // at rate 0. Example: left 0, width 200, height 20 and rate 0.5 give 20 + 0.5 × 180 = 110.
        val seekBarEnd =
            left + backgroundRect.height() + (seekBarRate * (backgroundRect.width() - backgroundRect.height()))

        // Reverse mode mirrors the same length from the right edge: with right 200 and end 110 the
        // track spans 90 to 200.
        val seekBarLeft = if (isReverse) right - (seekBarEnd - left) else left
        val seekBarRight = if (isReverse) right else seekBarEnd

        trackRect.set(
            seekBarLeft,
            progressTop,
            seekBarRight,
            bottom
        )
        canvas.drawRoundRect(trackRect, radius, radius, trackPaint)
        // The radius grows linearly as the offset falls, from trackCircleRadius at offset 1 to
        // trackCircleRadius × (1 + trackCircleBigRatio) at offset 0.
        var circleRadius = trackCircleRadius + trackCircleRadius * trackCircleBigRatio * (1 - animationOffset)

        // The thumb sits inside the track's leading end and is clamped so that it never extends
        // past the bar's starting edge when the track is short.
        val circleCenterX = when {
            isReverse -> Math.min(trackRect.left + circleRadius, right - circleRadius)
            else ->
                Math.max(trackRect.right - circleRadius, left + circleRadius)
        }

        seekBarDrawListener?.onDraw(circleCenterX)
        // The ring's centreline sits half a stroke inside circleRadius, so its outer edge lands
        // exactly on circleRadius.
        canvas.drawCircle(
            circleCenterX,
            trackRect.centerY(),
            circleRadius - trackCircleStrokeWidth / 2,
            trackCircleStrokePaint
        )

        // The white fill ends at the ring's inner edge, so the two circles meet without
        // overlapping.
        canvas.drawCircle(
            circleCenterX,
            trackRect.centerY(),
            circleRadius - trackCircleStrokeWidth,
            trackCirclePaint
        )
    }

    /**
     * Expands the bar by animating the offset from 1 to 0 over 300 ms, reporting each value and
     * redrawing on every frame.
     */
    private fun startSizeUpAnimation() {
        if (isStartTrackingTouch) return

        isStartTrackingTouch = true

        // Cancelling a running animator still fires its onAnimationEnd, which snaps the offset to
        // that animation's final value just before the new animation restarts it at 1.
        animator?.let {
            if (it.isRunning) {
                it.cancel()
            }
        }
        animator = ValueAnimator.ofFloat(1f, 0f)
        animator?.let {
            it.addUpdateListener { animation ->
                animationOffset = animation.animatedValue as Float
                val value = animationOffset
                seekBarAnimationUpdateListener?.onAnimationUpdate(value)
                postInvalidateOnAnimation()
            }
            it.addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {

                }

                // Pins the offset exactly to 0 and reports it once more, so the listener ends on
                // the expanded value.
                override fun onAnimationEnd(animation: Animator) {
                    animationOffset = 0f
                    seekBarAnimationUpdateListener?.onAnimationUpdate(animationOffset)
                }

                override fun onAnimationCancel(animation: Animator) {

                }

                override fun onAnimationStart(animation: Animator) {

                }
            })
            it.interpolator = DecelerateInterpolator()
            it.duration = 300
            it.start()
        }
    }

    /**
     * Clears the tracking flag first, so the next touch can expand the bar even when this returns
     * early.
     */
    private fun startSizeDownAnimation() {
        isStartTrackingTouch = false

        // While any animation is still running, including an expansion, no shrink starts and none
        // is rescheduled. The bar keeps that animation's end state until a later touch-up or
        // enable posts another message.
        if (animator != null && animator!!.isRunning) {
            return
        }
        animator = ValueAnimator.ofFloat(0f, 1f)
        animator?.let {
            it.addUpdateListener { animation ->
                animationOffset = animation.animatedValue as Float
                val value = animationOffset
                seekBarAnimationUpdateListener?.onAnimationUpdate(value)
                postInvalidateOnAnimation()
            }
            it.addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {

                }

                override fun onAnimationEnd(animation: Animator) {
                    animationOffset = 1f
                    seekBarAnimationUpdateListener?.onAnimationUpdate(animationOffset)
                }

                override fun onAnimationCancel(animation: Animator) {

                }

                override fun onAnimationStart(animation: Animator) {
                }
            })
            it.interpolator = DecelerateInterpolator()
            it.duration = 300
            it.start()
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The bar reacts only to events the base seek bar consumed; otherwise false is passed on.
        val result = super.onTouchEvent(event)
        if (!result) return false
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                mHandler.removeMessages(MSG_SIZE_UP)
                startSizeUpAnimation()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                mHandler.removeMessages(MSG_SIZE_UP)
                // Removing before posting keeps a single shrink queued, timed 700 ms after the
                // last lift.
                mHandler.sendEmptyMessageDelayed(MSG_SIZE_UP, 700)
            }
        }
        return true
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // Enabling briefly expands the bar and queues a shrink 1000 ms later; disabling leaves the
        // size as it is.
        if (enabled) {
            startSizeUpAnimation()
            mHandler.removeMessages(MSG_SIZE_UP)
            mHandler.sendEmptyMessageDelayed(MSG_SIZE_UP, 1000)
        }
    }

    fun setOnSeekBarDrawListener(listener: OnSeekBarDrawListener) {
        seekBarDrawListener = listener
    }

    /**
     * Receives the thumb centre x in view pixels from every onDraw, before the thumb is drawn.
     */
    interface OnSeekBarDrawListener {
        fun onDraw(xPos: Float)
    }

    fun setOnSeekBarAnimationUpdateListener(listener: OnSeekBarAnimationUpdateListener) {
        seekBarAnimationUpdateListener = listener
    }

    /**
     * Receives the offset, from 1 collapsed to 0 expanded, on each animation frame and once more
     * when an animation ends.
     */
    interface OnSeekBarAnimationUpdateListener {
        fun onAnimationUpdate(offset: Float)
    }
}
