/*
 * Shows an animated loading indicator: a radial background disc and a ring whose sweep gradient
 * rotates once per second. The view owns a LoadingDrawable, registers itself as its callback and
 * accepts it in verifyDrawable, so the drawable's scheduling and invalidation requests are carried
 * out by this view. Attaching, detaching and visibility callbacks start and stop the drawable.
 * While it runs, each run call steps an infinite one-second Animation, which updates the rotation
 * offset and requests a redraw, and then reposts itself.
 */
package com.obnevik.kakaowebtoon.customview.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.RadialGradient
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.SweepGradient
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.Transformation

import com.obnevik.kakaowebtoon.customview.R

class WebtoonLoadingView
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    companion object {
        private const val TAG = "WebtoonLoadingView"
        private const val DEBUG = false
    }

    // When true, the visibility callbacks return early, but attaching and detaching still start
    // and stop the drawable.
    private var isManual = false
    private val drawable: LoadingDrawable

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.WebtoonLoadingViewAttr)
        val lineWidth = a.getDimensionPixelSize(R.styleable.WebtoonLoadingViewAttr_wlv_line_width, 6)
        val circleRadius = a.getDimensionPixelSize(R.styleable.WebtoonLoadingViewAttr_wlv_circle_radius, 6)
        drawable = LoadingDrawable(lineWidth.toFloat(), circleRadius.toFloat())
        drawable.callback = this
        a.recycle()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Detaching clears the callback, so a view that is attached again must restore it before
        // startLoading, which does nothing without a callback.
        if (drawable.callback == null) {
            drawable.callback = this
        }

        if (!isInEditMode && visibility == VISIBLE) {
            startLoading()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The drawable is stopped before its callback is cleared so that unscheduleSelf can still
        // reach this view and remove the pending runnable.
        stopLoading()
        drawable.callback = null
    }

    override fun onVisibilityAggregated(isVisible: Boolean) {
        super.onVisibilityAggregated(isVisible)
        if (isManual) return
        // Acts only on a change from the last recorded value, so repeated reports of the same
        // state do not restart the animation.
        if (isVisible != mAggregatedIsVisible) {
            mAggregatedIsVisible = isVisible
            if (isVisible) {
                startLoading()
            } else {
                stopLoading()
            }
            drawable.setVisible(isVisible, false)
        }
    }

    override fun verifyDrawable(who: Drawable): Boolean {
        // The view only schedules and invalidates for drawables accepted here, so without this the
        // drawable's reposted run and its redraws would be dropped.
        return who === drawable || super.verifyDrawable(who)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawable.draw(canvas)
    }

    private var mAggregatedIsVisible = false

    private fun startLoading() {
        // Drawable scheduling goes through the callback, so starting without one would mark the
        // drawable as running without ever posting run.
        if (drawable.callback != null) {
            drawable.start()
        }
    }

    private fun stopLoading() {
        drawable?.stop()
    }


    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (isManual) return
        // Reacts only when the reported visibility equals this view's own; e.g.
        // setVisibility(GONE) on this view stops loading, but an ancestor turning GONE while this
        // view stays VISIBLE does not match and is left to onVisibilityAggregated.
        if (this.visibility == visibility) {
            if (visibility == VISIBLE) {
                startLoading()
            }
            else {
                stopLoading()
            }
        }
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
    }


    fun showStopLoadingState() {
        drawable.showStopLoadingState()
    }

    fun setManualStartStop(isManual: Boolean) {
        this.isManual = isManual
    }


    // Draws the background disc and the rotating ring and drives its own frame loop; isRunning is
    // set by every scheduleSelf and cleared by unscheduleSelf.
    private inner class LoadingDrawable : Drawable, Runnable, Animatable {

        private var backgroundPaint: Paint
        private var gradientPaint: Paint
        private var isShowStopState = false
        /**
         * The radius of the ring's outer stroke edge; draw centres the ring by splitting the rest
         * of the view width into equal margins.
         */
        val mCircleRadius: Float
        private val backgroundGradientColors: IntArray
        private val backgroundGradientStops: FloatArray
        private val gradientColors: IntArray
        private var animateOffset: Float = 0F
        private val transformation: Transformation
        private val loadingAnimation: Animation
        private var isRunning = false

        constructor(mLineWidth: Float, mCircleRadius: Float) : super() {
            this.mCircleRadius = mCircleRadius

            this.backgroundGradientColors = intArrayOf(
                    Color.parseColor("#FF000000"),
                    Color.parseColor("#59000000"),
                    Color.parseColor("#00000000")
            )

            this.backgroundGradientStops = floatArrayOf(0.2f, 0.8f, 1f)


            // The first and last entries are equal, so the sweep gradient closes without a seam
            // where 360 degrees meets 0.
            this.gradientColors = intArrayOf(
                    Color.parseColor("#FF0F00"),
                    Color.parseColor("#A02DFF"),
                    Color.parseColor("#5F28FF"),
                    Color.parseColor("#1E32FF"),
                    Color.parseColor("#0A96FF"),
                    Color.parseColor("#1E32FF"),
                    Color.parseColor("#5F28FF"),
                    Color.parseColor("#A02DFF"),
                    // start or end
                    Color.parseColor("#FF0F00")
            )

            this.backgroundPaint = Paint()
            this.gradientPaint = Paint()

            transformation = Transformation()
            loadingAnimation = object : Animation() {
                override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                    // Linear time in [0,1] maps to an offset that falls from 1 to 0; e.g. 250 ms
                    // into a cycle gives an offset of 0.75, which draw turns into a 270 degree
                    // rotation.
                    animateOffset = 1f - interpolatedTime
                    postInvalidateOnAnimation()
                }
            }
            loadingAnimation.repeatMode = Animation.RESTART
            loadingAnimation.repeatCount = Animation.INFINITE
            loadingAnimation.duration = 1000L
            loadingAnimation.interpolator = LinearInterpolator()


            backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                this.style = Paint.Style.FILL
            }

            gradientPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                this.style = Paint.Style.STROKE
                this.strokeWidth = mLineWidth
            }
        }

        override fun draw(canvas: Canvas) {
            val width = this@WebtoonLoadingView.measuredWidth
            val height = this@WebtoonLoadingView.measuredHeight

            val circlePath = Path()

            // Insetting by half the stroke width keeps a stroke on this rect inside the view; e.g.
            // width 100 and stroke 6 give 3..97, with its centre at 50.
            val circleRect = RectF(
                    gradientPaint.strokeWidth / 2f,
                    gradientPaint.strokeWidth / 2f,
                    width.toFloat() - gradientPaint.strokeWidth / 2f,
                    width.toFloat() - gradientPaint.strokeWidth / 2f
            )

            canvas.apply {

                // draw Background
                val doubleCenterX = circleRect.right + circleRect.left
                val doubleCenterY = circleRect.bottom + circleRect.top
                val centerX = doubleCenterX * 0.5f
                val centerY = doubleCenterY * 0.5f

                // The gradient and the disc both use centerX as their radius, so the disc reaches
                // the left and right edges of the view.
                backgroundPaint.shader = RadialGradient(centerX, centerY, centerX, backgroundGradientColors, backgroundGradientStops,
                        Shader.TileMode.CLAMP)
                drawCircle(centerX, centerY, centerX, backgroundPaint)

                // draw Gradient

                val marginXY = (width - mCircleRadius * 2f) / 2f

                val gradientRect = RectF(
                        gradientPaint.strokeWidth / 2f + marginXY,
                        gradientPaint.strokeWidth / 2f + marginXY,
                        width.toFloat() - gradientPaint.strokeWidth / 2f - marginXY,
                        height.toFloat() - gradientPaint.strokeWidth / 2f - marginXY
                )
                circlePath.addArc(gradientRect, 0f, 360f)

                val gradientDoubleCenterX = gradientRect.right + gradientRect.left
                val gradientDoubleCenterY = gradientRect.bottom + gradientRect.top
                val gradientCenterX = gradientDoubleCenterX * 0.5f
                val gradientCenterY = gradientDoubleCenterY * 0.5f
                val angle = animateOffset * 360f

                gradientPaint.shader = SweepGradient(gradientCenterX, gradientCenterY, gradientColors, null)
                // The rotation about the ring's centre sits between save and restoreToCount, so it
                // turns only the sweep gradient and does not carry over into later drawing.
                val saveCount = canvas.save()
                rotate(angle, gradientCenterX, gradientCenterY)

                // draw Gradient
                drawPath(circlePath, gradientPaint)
                canvas.restoreToCount(saveCount)
            }
        }

        override fun setAlpha(int: Int) {
        }

        override fun getOpacity(): Int {
            return PixelFormat.TRANSLUCENT
        }

        override fun setColorFilter(colorFilter: ColorFilter?) {
        }

        override fun start() {
            // The guard stops repeated start calls from posting extra runnables;
            // loadingAnimation.start() resets the animation so its clock begins on the next
            // getTransformation call.
            if (!isRunning) {
                isShowStopState = false
                loadingAnimation.start()
                scheduleSelf(this, SystemClock.uptimeMillis())
            }
        }

        override fun stop() {
            // Removes the pending run, which clears isRunning, and requests one more frame.
            if (isRunning) {
                unscheduleSelf(this)
                postInvalidateOnAnimation()
            }
        }

        override fun isRunning(): Boolean {
            return isRunning
        }

        override fun run() {
            // Advancing the Animation to the view's drawing time calls applyTransformation, which
            // updates the offset and posts an invalidate; rescheduling at the current uptime
            // queues the next step at once.
            val now: Long = this@WebtoonLoadingView.drawingTime
            loadingAnimation.getTransformation(now, transformation)
            scheduleSelf(this, SystemClock.uptimeMillis())
        }

        override fun scheduleSelf(what: Runnable, `when`: Long) {
            isRunning = true
            super.scheduleSelf(what, `when`)
        }

        override fun unscheduleSelf(what: Runnable) {
            isRunning = false
            super.unscheduleSelf(what)
        }

        fun showStopLoadingState() {
            // The flag is cleared again by start; setting it here requests a redraw.
            isShowStopState = true
            postInvalidateOnAnimation()
        }


    }

}
