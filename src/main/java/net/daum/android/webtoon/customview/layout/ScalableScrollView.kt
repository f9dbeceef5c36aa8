/*
 * Extends a ScrollView with pinch and double-tap zoom between 1x and 2x, plus panning of the
 * zoomed content. The zoom and pan are applied only when drawing, by translating and scaling the
 * canvas in dispatchDraw. Each touch goes to the ScrollView first, then to a scale detector and a
 * gesture detector. Their listeners update the shared mScaleFactor and mPoint, clamp the
 * translation to the content bounds and request a redraw. Zooming needs usingViewerScalable to be
 * set, and onMeasure must have stored viewWidth and viewHeight for the pan limits to be right.
 */
package net.daum.android.webtoon.customview.layout

import android.content.Context
import android.graphics.Canvas
import android.graphics.PointF
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.animation.Animation
import android.view.animation.Transformation
import android.widget.ScrollView

import androidx.core.view.GestureDetectorCompat

class ScalableScrollView : ScrollView {
    companion object {
        /**
         * The scale factor is kept within 1x..2x, and span changes of SPAN_SLOP pixels or less are
         * ignored by the pinch handler.
         */
        private const val MIN_SCALE_FACTOR = 1.0f
        private const val MAX_SCALE_FACTOR = 2.0f
        private const val SPAN_SLOP = 7
    }

    private var mScaleDetector: ScaleGestureDetector? = null
    private var mGestureDetector: GestureDetectorCompat? = null
    /**
     * These are the most negative translations allowed, and adjustScale recomputes them; for
     * example, a width of 1000 at scale 2 gives -1000.
     */
    private var maxWidth = 0f
    private var maxHeight = 0f
    /**
     * The JVM names keep these accessors from clashing with View's own getWidth and getHeight; the
     * values hold the spec sizes recorded in onMeasure.
     */
    @get:JvmName("getWidth_2")
    @set:JvmName("setWidth")
    var viewWidth = 0f
    @get:JvmName("getHeight_2")
    @set:JvmName("setHeight")
    var viewHeight = 0f
    private var usingViewerScalable = false
    private var scalableScrollViewListener: ScalableScrollViewListener? = null
    /**
     * This is SCALE while a pinch is in progress, which stops onScroll from panning at the same
     * time.
     */
    private var mCurrentMotionState = MotionState.IDLE
    private var mScaleFactor = 1F
    /**
     * This is the canvas translation in pixels, kept between maxWidth/maxHeight and 0 by
     * adjustBoundary.
     */
    private val mPoint = PointF(0f, 0f)

    fun isUsingScale(): Boolean {
        return mScaleFactor > MIN_SCALE_FACTOR
    }

    constructor(context: Context) : super(context) {
        initialize()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initialize()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initialize()
    }

    private fun initialize() {
        setWillNotDraw(false)
        mScaleDetector = ScaleGestureDetector(context, ScaleListener())
        mGestureDetector = GestureDetectorCompat(context, GestureListener())
    }

    fun setScalableScrollViewListener(scalableScrollViewListener: ScalableScrollViewListener) {
        this.scalableScrollViewListener = scalableScrollViewListener
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The raw spec size is stored here rather than the measured size, and adjustScale uses it
        // as the basis for the pan limits.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec).toFloat()
        viewHeight = MeasureSpec.getSize(heightMeasureSpec).toFloat()
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onTouchEvent(e: MotionEvent): Boolean {
        // The ScrollView handles the event first so normal scrolling still works, then both
        // detectors see every event; returning true consumes the whole stream.
        super.onTouchEvent(e)
        mScaleDetector?.onTouchEvent(e)
        mGestureDetector?.onTouchEvent(e)

        // While zoomed, parents are asked not to intercept, so pans and pinches stay with this
        // view.
        if (mScaleFactor > MIN_SCALE_FACTOR) {
            requestDisallowInterceptTouchEvent(true);
        } else {
            requestDisallowInterceptTouchEvent(false);
        }

        return true
    }

    override fun dispatchDraw(canvas: Canvas) {
        val save = canvas.save()

        // At 1x any leftover translation is dropped, so unzoomed content is never drawn offset.
        if (mScaleFactor == MIN_SCALE_FACTOR) {
            mPoint.set(0f, 0f)
        }
        // Translating before scaling maps a child point c to mPoint + mScaleFactor * c on screen.
        canvas.translate(mPoint.x, mPoint.y)
        canvas.scale(mScaleFactor, mScaleFactor)
        super.dispatchDraw(canvas)
        canvas.restoreToCount(save)
    }

    private fun adjustScale(point: PointF, prevScaleFactor: Float) {
        maxWidth = viewWidth - viewWidth * mScaleFactor
        maxHeight = viewHeight - viewHeight * mScaleFactor

        // The focus point stays fixed on screen: the new translation is p - s*(p - t)/prev, so the
        // shift is (p - t)*(prev - s)/prev; with t=0, p=500 and a zoom from 1 to 2, dx is -500 and
        // content point 500 is still drawn at 500.
        val dx = (point.x - mPoint.x) * (prevScaleFactor - mScaleFactor) / prevScaleFactor
        val dy = (point.y - mPoint.y) * (prevScaleFactor - mScaleFactor) / prevScaleFactor
        mPoint.offset(dx, dy)

        adjustBoundary()
    }

    // Keeps the translation between the scaled content's far edge and the origin
    private fun adjustBoundary() {
        // At scale 1, maxWidth is 0, so both branches pin x to 0.
        if (mPoint.x > 0f) {
            mPoint.x = 0f
        } else if (mPoint.x < maxWidth) {
            mPoint.x = maxWidth
        }

        if (mPoint.y > 0f) {
            mPoint.y = 0f
        } else if (mPoint.y < maxHeight) {
            mPoint.y = maxHeight
        }
    }

    private fun onStateChange(motionState: MotionState) {
        mCurrentMotionState = motionState
    }

    private inner class ScaleListener : ScaleGestureDetector.SimpleOnScaleGestureListener() {

        override fun onScale(detector: ScaleGestureDetector): Boolean {
            if (usingViewerScalable) {
                // Returning false for a change at or under SPAN_SLOP keeps the detector's previous
                // span, so small changes accumulate.
                if (gestureTolerance(detector)) {
                    val prevScaleFactor = mScaleFactor

                    // The detector gives the change since its last accepted event, so it is
                    // multiplied in and then clamped; for example, 1.8 * 1.2 = 2.16 becomes 2.0.
                    mScaleFactor *= detector.scaleFactor
                    mScaleFactor = Math.max(MIN_SCALE_FACTOR, Math.min(mScaleFactor, MAX_SCALE_FACTOR))
                    // The previous factor is passed so adjustScale can keep the pinch focus in
                    // place.
                    adjustScale(PointF(detector.focusX, detector.focusY), prevScaleFactor)
                    postInvalidateOnAnimation()

                    if (scalableScrollViewListener != null) {
                        scalableScrollViewListener?.onScale(detector)
                    }
                } else {
                    return false
                }
            }
            return true
        }

        override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
            if (usingViewerScalable) {
                // The state is switched only when zooming is enabled, so panning is never blocked
                // otherwise.
                onStateChange(MotionState.SCALE)
            }
            return super.onScaleBegin(detector)
        }

        override fun onScaleEnd(detector: ScaleGestureDetector) {
            if (usingViewerScalable) {
                onStateChange(MotionState.IDLE)
            }
            super.onScaleEnd(detector)
        }
    }

    /**
     * Animates the scale factor from one value to another around a fixed point. It drives only
     * mScaleFactor and mPoint through adjustScale; the Transformation is left untouched.
     */
    private inner class ScaleAnimation(point: PointF, from: Float, to: Float) : Animation() {
        private val point: PointF
        private val from: Float
        private val to: Float

        init {
            this.point = point
            this.from = from
            this.to = to
        }

        override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
            val prevScaleFactor = mScaleFactor
            // This is linear in interpolated time; for example, from 1 to 2 at 0.5 gives 1.5.
            mScaleFactor = from + (to - from) * interpolatedTime
            adjustScale(point, prevScaleFactor)
            postInvalidateOnAnimation()
        }
    }

    internal inner class GestureListener : GestureDetector.SimpleOnGestureListener() {

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            if (MotionState.SCALE != mCurrentMotionState) {
                // GestureDetector reports the previous position minus the current one, so the
                // negation moves the content with the finger.
                mPoint.offset(-distanceX, -distanceY)
                adjustBoundary()
                postInvalidateOnAnimation()
                if (scalableScrollViewListener != null) {
                    scalableScrollViewListener?.onScroll(e1, e2, distanceX, distanceY)
                }
            }
            return true
        }

        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            if (scalableScrollViewListener != null) {
                scalableScrollViewListener?.onSingleTapConfirmed(e)
            }
            return true
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            if (usingViewerScalable) {
                // This toggles the zoom: if zoomed, it returns to 1x, otherwise it goes to 2x,
                // centred on the tap.
                val scaleTo: Float = if (mScaleFactor > MIN_SCALE_FACTOR) {
                    MIN_SCALE_FACTOR
                } else {
                    MAX_SCALE_FACTOR
                }

                val scaleAnimation = ScaleAnimation(PointF(e.x, e.y), mScaleFactor, scaleTo)
                scaleAnimation.duration = 500
                scaleAnimation.fillAfter = true
                scaleAnimation.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation) {}

                    override fun onAnimationEnd(animation: Animation) {
                        // Detaching the finished animation leaves mScaleFactor at its final value.
                        clearAnimation()
                    }

                    override fun onAnimationRepeat(animation: Animation) {}

                })
                startAnimation(scaleAnimation)

                if (scalableScrollViewListener != null) {
                    scalableScrollViewListener?.onDoubleTap(e)
                }
            }
            return true
        }
    }

    fun setUsingViewerScalable(usingViewerScalable: Boolean) {
        this.usingViewerScalable = usingViewerScalable
        // Turning zooming off while zoomed animates back to 1x, so no zoom is left that the user
        // can no longer undo.
        if (!this.usingViewerScalable && isUsingScale()) {
            setMinScaleFactor()
        }
    }

    private fun setMinScaleFactor() {
        // The centre here comes from View's laid-out width and height with integer division, not
        // from viewWidth or viewHeight.
        val scaleAnimation = ScaleAnimation(PointF((width / 2).toFloat(), (height / 2).toFloat()), mScaleFactor, MIN_SCALE_FACTOR)
        scaleAnimation.duration = 500
        scaleAnimation.fillAfter = true
        scaleAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}

            override fun onAnimationEnd(animation: Animation) {
                clearAnimation()
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
        startAnimation(scaleAnimation)
    }

    private fun gestureTolerance(detector: ScaleGestureDetector): Boolean {
        // For example, a span going from 300 to 305 fails the check, while 300 to 310 passes.
        return Math.abs(detector.currentSpan - detector.previousSpan) > SPAN_SLOP
    }

    /**
     * onScroll is called only outside a pinch, and onScale and onDoubleTap only while zooming is
     * enabled.
     */
    interface ScalableScrollViewListener {
        fun onScale(detector: ScaleGestureDetector)
        fun onScroll(e1: MotionEvent?, e2: MotionEvent?, distanceX: Float, distanceY: Float)
        fun onDoubleTap(e: MotionEvent)
        fun onSingleTapConfirmed(e: MotionEvent)
    }

    private enum class MotionState {
        IDLE,
        SCALE
    }
}
