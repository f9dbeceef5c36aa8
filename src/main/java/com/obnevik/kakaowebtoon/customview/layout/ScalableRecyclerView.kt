/*
 * Adds pinch and double-tap zoom with panning to a scrolling list by transforming the canvas in
 * dispatchDraw, using a pan offset (mPoint) and a scale (mScaleFactor). Every touch event reaches
 * RecyclerView's own handling, then a ScaleGestureDetector, then a GestureDetectorCompat; pinches
 * change the scale and the detector's scroll callback changes the pan. adjustScale and
 * adjustBoundary keep the pan inside the scaled content after each change. While zoomed, the view
 * intercepts all touches, so taps on child views are delivered by hand through dispatchClick,
 * which maps each child's bounds through the same scale and pan.
 */
package com.obnevik.kakaowebtoon.customview.layout

import android.content.Context
import android.graphics.Canvas
import android.graphics.PointF
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.Transformation

import androidx.core.view.GestureDetectorCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.ScrollHelperRecyclerView

import com.obnevik.kakaowebtoon.customview.TemporaryOnGestureListener

import kotlin.math.max
import kotlin.math.min

class ScalableRecyclerView : ScrollHelperRecyclerView {

    /**
     * Receives forwarded gesture and scroll-state events; while null, events are handled but not
     * forwarded.
     */
    private var scalableRecyclerViewListener: ScalableRecyclerViewListener? = null

    /**
     * SCALE only between onScaleBegin and onScaleEnd with zoom enabled; onScroll does no panning
     * while it is set.
     */
    private var mCurrentMotionState: MotionState = MotionState.IDLE

    private var mScaleDetector: ScaleGestureDetector? = null
    private var mGestureDetector: GestureDetectorCompat? = null

    /**
     * Pan offset in pixels, applied before scaling; adjustBoundary keeps each axis between
     * maxWidth or maxHeight and 0.
     */
    private val mPoint: PointF = PointF(0f, 0f)
    /**
     * Kept between 1 and 2 by the pinch clamp; animations set it to values between their from and
     * to.
     */
    private var mScaleFactor = MIN_SCALE_FACTOR

    /**
     * Most negative pan allowed, view size times (1 − scale): width 1000 at scale 2 gives −1000.
     * Only adjustScale recomputes it, so onScroll clamps against the last value.
     */
    private var maxWidth: Float = 0F
    private var maxHeight: Float = 0F
    /**
     * Sizes from the measure specs, taken before super measures.
     */
    var viewWidth: Float = 0F
    var viewHeight: Float = 0F

    /**
     * Set on DOWN while zoomed and cleared by a drag or a long press; only while still set does UP
     * try a manual click.
     */
    private var dispatchClick: Boolean = false
    private var mInitialTouchX: Int = 0
    private var mInitialTouchY: Int = 0
    /**
     * Gates pinch zoom and double-tap zoom.
     */
    private var usingViewerScalable: Boolean = false

    private val isUsingScale: Boolean get() = mScaleFactor > 1f

    private enum class MotionState {
        IDLE,
        SCALE
    }

    companion object {
        private const val MIN_SCALE_FACTOR = 1f
        private const val MAX_SCALE_FACTOR = 2f

        private const val SPAN_SLOP = 7
    }

    constructor(context: Context) : super(context) {
        initialize()
    }

    constructor(context: Context, attrs: AttributeSet?)
            : super(context, attrs) {
        initialize()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        initialize()
    }

    /**
     * Turning zoom off while zoomed animates back to scale 1 around the view centre.
     */
    fun setUsingViewerZoom(usingViewerScalable: Boolean) {
        this.usingViewerScalable = usingViewerScalable
        if (!usingViewerScalable && isUsingScale) {
            setMinScaleFactor()
        }
    }

    private fun initialize() {
        setWillNotDraw(false)

        mScaleDetector = ScaleGestureDetector(context, ScaleListener())

        mGestureDetector = GestureDetectorCompat(context, GestureListener())
    }

    fun setScalableRecyclerViewListener(scalableRecyclerViewListener: ScalableRecyclerViewListener) {
        this.scalableRecyclerViewListener = scalableRecyclerViewListener
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        viewWidth = MeasureSpec.getSize(widthMeasureSpec).toFloat()
        viewHeight = MeasureSpec.getSize(heightMeasureSpec).toFloat()
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    /**
     * While zoomed, every event is taken here, so children receive none and clicks reach them only
     * through dispatchClick.
     */
    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        return if (mScaleFactor > 1f) {
            true
        } else {
            super.onInterceptTouchEvent(e)
        }
    }

    override fun onTouchEvent(e: MotionEvent): Boolean {
        if (mScaleFactor > 1f) {
            when (e.action) {
                MotionEvent.ACTION_DOWN -> {
                    // Adding 0.5 before truncating rounds non-negative coordinates to the nearest
                    // pixel.
                    mInitialTouchX = (e.x + 0.5f).toInt()
                    mInitialTouchY = (e.y + 0.5f).toInt()
                    dispatchClick = true
                }
                // Once RecyclerView reports a drag, the release no longer counts as a tap.
                MotionEvent.ACTION_MOVE -> if (scrollState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    dispatchClick = false
                }
                // A tap that hits a clickable view is turned into CANCEL for the gesture detector
                // so it fires no tap of its own. RecyclerView scrolling and the scale detector
                // receive the same CANCEL so their gesture ends.
                MotionEvent.ACTION_UP -> if (dispatchClick) {
                    if (dispatchClick(this)) {
                        e.action = MotionEvent.ACTION_CANCEL
                        super.onTouchEvent(e)
                        mScaleDetector?.onTouchEvent(e)
                        mGestureDetector?.onTouchEvent(e)
                        return true
                    }
                }
            }
        }

        // Order matters: RecyclerView scrolls first, then the detectors see the same event;
        // returning true keeps the rest of the gesture coming here.
        super.onTouchEvent(e)

        mScaleDetector?.onTouchEvent(e)
        mGestureDetector?.onTouchEvent(e)

        return true
    }

    // Clicks the first clickable view whose scaled, translated bounds contain the initial touch point
    private fun dispatchClick(view: View): Boolean {
        // Search is depth-first, starting with this view itself, and stops at the first hit.
        if (view.isClickable) {
            val pos = intArrayOf(0, 0)
            view.getLocationInWindow(pos)
            val origin = intArrayOf(0, 0)
            getLocationInWindow(origin)

            // Mirrors the draw transform: position relative to this view times scale, then shifted
            // by the pan. Example: a child at (100, 200) at scale 2 with pan (−150, 0) gives left
            // 50, top 400.
            val left = ((pos[0] - origin[0]) * mScaleFactor).toInt()
            val top = ((pos[1] - origin[1]) * mScaleFactor).toInt()
            val right = (left + view.measuredWidth * mScaleFactor).toInt()
            val bottom = (top + view.measuredHeight * mScaleFactor).toInt()

            val rect = Rect(left, top, right, bottom)
            rect.offset(mPoint.x.toInt(), mPoint.y.toInt())

            if (rect.contains(mInitialTouchX, mInitialTouchY)) {
                view.performClick()
                return true
            }
        }

        if (view is ViewGroup) {
            val childCount = view.childCount
            for (i in 0 until childCount) {
                if (dispatchClick(view.getChildAt(i)!!)) {
                    return true
                }
            }
        }

        return false
    }

    /**
     * Calls super first, then forwards the new state to the listener.
     */
    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        scalableRecyclerViewListener?.onScrollStateChanged(state)
    }

    /**
     * Translating before scaling draws a child point p at mPoint + p × scale; restoreToCount
     * undoes both for later drawing.
     */
    override fun dispatchDraw(canvas: Canvas) {
        val save = canvas.save()

        // At exactly scale 1 any pan left over is dropped, so the unzoomed list draws
        // untransformed.
        if (mScaleFactor == 1F) {
            mPoint.set(0f, 0f)
        }

        canvas.translate(mPoint.x, mPoint.y)
        canvas.scale(mScaleFactor, mScaleFactor)

        super.dispatchDraw(canvas)

        canvas.restoreToCount(save)
    }

    /**
     * Targets the position equal to the adapter's item count; with no adapter nothing happens.
     */
    fun doAutoScroll() {
        adapter?.let {
            smoothScrollToPosition(it.itemCount)
        }
    }

    /**
     * Keeps the content under the focus point fixed while the scale changes. Example: at scale
     * 1→2 with point.x 300 and no pan, mPoint.x moves by 300 × (1 − 2) / 1 = −300.
     */
    private fun adjustScale(point: PointF, prevScaleFactor: Float) {
        // Recomputed for the new scale before the pan is clamped against it.
        maxWidth = viewWidth - (viewWidth * mScaleFactor)
        maxHeight = viewHeight - (viewHeight * mScaleFactor)

        val addWidth = (point.x - mPoint.x) * (prevScaleFactor - mScaleFactor) / prevScaleFactor
        val addHeight = (point.y - mPoint.y) * (prevScaleFactor - mScaleFactor) / prevScaleFactor

        mPoint.offset(addWidth, addHeight)

        adjustBoundary()
    }

    /**
     * Clamps each axis to [max, 0] so the scaled content's edges never move inside the view; at
     * scale 1 both bounds are 0.
     */
    private fun adjustBoundary() {
        if (mPoint.x > 0) {
            mPoint.x = 0f
        } else if (mPoint.x < maxWidth) {
            mPoint.x = maxWidth
        }

        if (mPoint.y > 0) {
            mPoint.y = 0f
        } else if (mPoint.y < maxHeight) {
            mPoint.y = maxHeight
        }
    }

    private fun onStateChange(motionState: MotionState) {
        this.mCurrentMotionState = motionState
    }

    /**
     * True when the span moved more than SPAN_SLOP pixels since the detector's stored previous
     * span.
     */
    private fun gestureTolerance(detector: ScaleGestureDetector): Boolean {
        return Math.abs(detector.currentSpan - detector.previousSpan) > SPAN_SLOP
    }

    /**
     * Animates from the current scale to 1 over 500 ms, keeping the view centre fixed through
     * adjustScale.
     */
    private fun setMinScaleFactor() {
        val point = PointF((width / 2).toFloat(), (height / 2).toFloat())
        val scaleAnimation = ScaleAnimation(point, mScaleFactor, 1f)
        scaleAnimation.duration = 500
        scaleAnimation.fillAfter = true
        scaleAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
            }

            override fun onAnimationEnd(animation: Animation) {
                // The animation only drives mScaleFactor; clearing it on end detaches it from the
                // view.
                this@ScalableRecyclerView.clearAnimation()
            }

            override fun onAnimationRepeat(animation: Animation) {
            }
        })

        startAnimation(scaleAnimation)
    }

    /**
     * Forwards tap, press and scroll callbacks to the listener, and turns scroll distances into
     * panning.
     */
    private inner class GestureListener : TemporaryOnGestureListener() {
        override fun onDown(e: MotionEvent): Boolean {
            scalableRecyclerViewListener?.onDown(e)
            return true
        }

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            scalableRecyclerViewListener?.onSingleTabUp(e)
            return true
        }

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            if (MotionState.SCALE != mCurrentMotionState) {

                // Distances are previous minus current position, so negating them moves the
                // content with the finger.
                mPoint.offset(-distanceX, -distanceY)
                adjustBoundary()

                postInvalidateOnAnimation()

                scalableRecyclerViewListener?.onScroll(e1, e2, distanceX, distanceY)
            }

            return true
        }

        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            scalableRecyclerViewListener?.onSingleTapConfirmed(e)
            return true
        }

        /**
         * Toggles between scale 1 and MAX_SCALE_FACTOR, keeping the tapped point fixed; the
         * listener hears of it only when zoom is enabled.
         */
        override fun onDoubleTap(e: MotionEvent): Boolean {
            if (usingViewerScalable) {
                val toScale: Float = if (mScaleFactor > 1f) {
                    1f
                } else {
                    MAX_SCALE_FACTOR
                }

                val point = if (e != null) {
                    PointF(e.x, e.y)
                } else {
                    PointF(0f, 0f)
                }

                val scaleAnimation = ScaleAnimation(point, mScaleFactor, toScale)
                scaleAnimation.duration = 500
                scaleAnimation.fillAfter = true
                scaleAnimation.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation) {
                    }

                    override fun onAnimationEnd(animation: Animation) {
                        this@ScalableRecyclerView.clearAnimation()
                    }

                    override fun onAnimationRepeat(animation: Animation) {
                    }
                })

                startAnimation(scaleAnimation)

                scalableRecyclerViewListener?.onDoubleTap(e)
            }
            return true
        }

        override fun onLongPress(e: MotionEvent) {
            scalableRecyclerViewListener?.onLongPress(e)
            // Prevents the release after a long press from also clicking a child.
            dispatchClick = false
            super.onLongPress(e)
        }
    }

    private inner class ScaleListener : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        /**
         * Multiplies the scale by the detector's step and clamps it: 1.5 × 1.6 = 2.4 becomes 2.
         * adjustScale keeps the pinch focus fixed.
         */
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            if (usingViewerScalable) {
                if (gestureTolerance(detector)) {
                    val prevScaleFactor = mScaleFactor
                    mScaleFactor *= detector.scaleFactor
                    mScaleFactor = max(MIN_SCALE_FACTOR, min(mScaleFactor, MAX_SCALE_FACTOR))
                    adjustScale(PointF(detector.focusX, detector.focusY), prevScaleFactor)

                    postInvalidateOnAnimation()
                }

                scalableRecyclerViewListener?.onScale(detector)
            }

            // A step at or under SPAN_SLOP returns false, which keeps the detector's previous span,
            // so small changes accumulate.
            return !usingViewerScalable || gestureTolerance(detector)
        }

        /**
         * Marks the pinch as active so onScroll stops panning; the parent's result lets the
         * gesture begin.
         */
        override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
            if (usingViewerScalable) {
                onStateChange(MotionState.SCALE)
            }

            return super.onScaleBegin(detector)
        }

        /**
         * Clears SCALE so single-finger panning works again.
         */
        override fun onScaleEnd(detector: ScaleGestureDetector) {
            if (usingViewerScalable) {
                onStateChange(MotionState.IDLE)
            }

            super.onScaleEnd(detector)
        }
    }

    /**
     * Each frame sets the scale linearly from the interpolated time: from 1 to 2 at time 0.25
     * gives 1.25. The Transformation argument is left untouched.
     */
    private inner class ScaleAnimation(private val point: PointF, private val from: Float, private val to: Float) : Animation() {

        override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
            val prevScaleFactor = mScaleFactor
            mScaleFactor = from + (to - from) * interpolatedTime

            // Passing the previous frame's scale makes each frame's pan change relative to the
            // last one, keeping point fixed across the whole animation.
            adjustScale(point, prevScaleFactor)
            postInvalidateOnAnimation()
        }
    }

    /**
     * Callbacks mirror the gesture events above; onScale and onDoubleTap fire only while zoom is
     * enabled, and onScroll does not fire during a pinch.
     */
    interface ScalableRecyclerViewListener {
        fun onScale(detector: ScaleGestureDetector)
        fun onDown(e: MotionEvent?)
        fun onSingleTabUp(e: MotionEvent?)
        fun onScroll(e1: MotionEvent?, e2: MotionEvent?, distanceX: Float, distanceY: Float)
        fun onSingleTapConfirmed(e: MotionEvent?)
        fun onDoubleTap(e: MotionEvent?)
        fun onLongPress(e: MotionEvent?)
        fun onScrollStateChanged(state: Int)
    }
}
