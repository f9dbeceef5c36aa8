/*
 * Adds pinch and double-tap zoom to a normal ScrollView, and lets the user pan the zoomed content.
 * Each touch event goes first to the ScrollView and then to a ScaleGestureDetector and a
 * GestureDetectorCompat. Their inner listeners update the shared scale factor mScaleFactor and the
 * offset mPoint, and dispatchDraw applies both to the canvas before the children are drawn. Every
 * scale change passes through adjustScale and every pan through adjustBoundary, so the offset
 * stays inside the area the zoomed content covers. Zoom works only after
 * setUsingViewerScalable(true); turning it off while zoomed animates back to 1x around the view
 * centre.
 */
package com.obnevik.kakaowebtoon.customview.layout

import android.content.Context
import android.graphics.Canvas
import android.graphics.PointF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.animation.Animation
import android.view.animation.Transformation
import android.widget.ScrollView
import androidx.core.view.GestureDetectorCompat
import com.obnevik.kakaowebtoon.customview.TemporaryOnGestureListener
import kotlin.math.max
import kotlin.math.min

class ScalableScrollView : ScrollView {

    constructor(context: Context) : super(context) {
        initialize()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initialize()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initialize()
    }

    companion object {
        /**
         * Pinch clamps the scale to the range MIN_SCALE_FACTOR..MAX_SCALE_FACTOR, and the
         * animations only run between values in that range.
         */
        private const val MAX_SCALE_FACTOR = 2f
        private const val MIN_SCALE_FACTOR = 1f
        /**
         * A pinch step is applied only when the span changes by more than this many pixels between
         * two detector events.
         */
        private const val SPAN_SLOP = 7
    }

    private var mScaleDetector: ScaleGestureDetector? = null
    private var mGestureDetector: GestureDetectorCompat? = null
    private var mScaleFactor: Float = MIN_SCALE_FACTOR
    /**
     * Holds the sizes from the last measure specs and is the base for the pan bounds in
     * adjustScale; setMinScaleFactor reads the laid-out size through getWidth/getHeight instead.
     */
    var width = 0f
    var height = 0f
    /**
     * This is the most negative offset allowed, width * (1 - scale); it is recomputed only in
     * adjustScale, so it is zero before any zoom.
     */
    private var maxWidth: Float = 0f
    private var maxHeight: Float = 0f
    // 중심좌표가 여기에 저장되서 offset 됩니다
    private val mPoint = PointF(0f, 0f)

    /**
     * Pinch and double-tap zoom check this flag, but panning in GestureListener.onScroll does not.
     */
    private var usingViewerScalable = false

    fun isUsingScale() : Boolean {
        return (mScaleFactor > 1f)
    }

    private var scalableScrollViewListener: ScalableScrollViewListener? = null

    private fun initialize() {
        setWillNotDraw(false)
        // 제스처 detector 설정
        mScaleDetector = ScaleGestureDetector(context, ScaleListener())
        mGestureDetector = GestureDetectorCompat(context, GestureListener())
    }

    fun setScalableScrollViewListener(listener: ScalableScrollViewListener) {
        scalableScrollViewListener = listener
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {

        width = MeasureSpec.getSize(widthMeasureSpec).toFloat()
        height = MeasureSpec.getSize(heightMeasureSpec).toFloat()

        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The ScrollView handles the event first, so vertical scrolling keeps working, and then
        // both detectors see the same event.
        super.onTouchEvent(event)
        mScaleDetector?.onTouchEvent(event)
        mGestureDetector?.onTouchEvent(event)


        // While zoomed, ancestors are asked not to intercept, so a parent does not take over pans
        // and pinches; at 1x they may intercept again.
        if (mScaleFactor > MIN_SCALE_FACTOR) {
            requestDisallowInterceptTouchEvent(true)
        } else {
            requestDisallowInterceptTouchEvent(false)
        }
        return true
    }

    override fun dispatchDraw(canvas: Canvas) {
        val tempCount = canvas.save()

        // At 1x any leftover pan offset is dropped, so unzoomed content is drawn in place.
        if (mScaleFactor == MIN_SCALE_FACTOR) mPoint.set(0f, 0f)
        // 이동
        canvas.translate(mPoint.x, mPoint.y)
        // 확대
        canvas.scale(mScaleFactor, mScaleFactor)
        // Translating before scaling puts a child point p at offset + p * scale; for example,
        // scale 2 with offset -300 draws p=300 at 300.
        super.dispatchDraw(canvas)
        canvas.restoreToCount(tempCount)
    }

    /**
     * 스케일 조정 후 좌표 조정
     *
     * @param point
     * @param oldScale
     */
    private fun adjustScale(point: PointF, oldScale: Float) {

        // Each scale change shifts the offset by (oldScale - newScale) * (point - offset) /
        // oldScale. For example, going from 1 to 2 at x=300 with no pan shifts it by -300, so
        // content x 300 stays at screen x 300.
        maxWidth = width - width * mScaleFactor
        // The bounds follow the new scale: width 1000 at scale 1.5 gives maxWidth -500, so the
        // offset may range from -500 to 0.
        maxHeight = height - height * mScaleFactor

        val diffScaleWidth = (oldScale - mScaleFactor) * (point.x - mPoint.x) / oldScale
        val diffScaleHeight = (oldScale - mScaleFactor) * (point.y - mPoint.y) / oldScale

        mPoint.offset(diffScaleWidth, diffScaleHeight)
        // Clamping after the shift keeps the zoomed content covering the view, even when the focus
        // point is near an edge.
        adjustBoundary()
    }

    /**
     * 스케일 후 변형된 좌표 조정
     */
    private fun adjustBoundary() {
        // An offset of 20 becomes 0, and with maxWidth -500 an offset of -700 becomes -500.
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

    private var mCurrentMotionState = MotionState.IDLE

    private fun onStateChange(state: MotionState) {
        mCurrentMotionState = state
    }

    private fun gestureTolerance(detector: ScaleGestureDetector): Boolean {
        // The span is the distance between the touch points, so this filters out jitter of a few
        // pixels.
        val diff = Math.abs(detector.currentSpan - detector.previousSpan)
        return diff > SPAN_SLOP
    }

    private enum class MotionState {
        IDLE, SCALE
    }

    /**
     * The view fires these callbacks after it has applied its own scroll, scale or double-tap
     * change; single taps are passed on without any change.
     */
    interface ScalableScrollViewListener {
        fun onScroll(e1: MotionEvent?, e2: MotionEvent?, distanceX: Float, distanceY: Float)
        fun onScale(detector: ScaleGestureDetector?)
        fun onSingleTapConfirmed(e: MotionEvent?)
        fun onDoubleTap(e: MotionEvent?)
    }

    // GestureDetector 구현 부분
    private inner class GestureListener : TemporaryOnGestureListener() {

        override fun onScroll(
                e1: MotionEvent?,
                e2: MotionEvent,
                distanceX: Float,
                distanceY: Float
        ): Boolean {

            // 스케일 상태일때는 스크롤 비동작
            if (MotionState.SCALE != mCurrentMotionState) {
                // 스크롤 이벤트와 이동
                mPoint.offset(-distanceX, -distanceY)
                // Scroll distances are the previous position minus the current one, which is why
                // they are negated. At 1x the bounds are zero, so the clamp keeps the offset at 0.
                adjustBoundary()
                postInvalidateOnAnimation()
                scalableScrollViewListener?.let {
                    it.onScroll(e1, e2, distanceX, distanceY)
                }
            }
            return true
        }

        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            scalableScrollViewListener?.let {
                it.onSingleTapConfirmed(e)
            }
            return true
        }

        /*
         * 더블 탭 이벤트에 대한 처리
         *
         * @param e
         * @return
         */
        override fun onDoubleTap(e: MotionEvent): Boolean {
            if (e == null) return false
            if (usingViewerScalable) {
                // Any zoom above 1x returns to 1x; otherwise the view zooms to 2x around the
                // tapped point.
                val toScale = if (mScaleFactor > MIN_SCALE_FACTOR) MIN_SCALE_FACTOR else MAX_SCALE_FACTOR
                val point = PointF(e.x, e.y)
                val animation = ScaleAnimation(point, mScaleFactor, toScale).apply {
                    duration = 500L
                    // The zoom is kept in mScaleFactor, not in the animation's transformation, so
                    // clearing the animation at the end keeps the zoomed state.
                    fillAfter = true
                    setAnimationListener(object : Animation.AnimationListener {
                        override fun onAnimationRepeat(animation: Animation) {}
                        override fun onAnimationEnd(animation: Animation) {
                            clearAnimation()
                        }
                        override fun onAnimationStart(animation: Animation) {}
                    })
                }

                startAnimation(animation)
                scalableScrollViewListener?.let {
                    it.onDoubleTap(e)
                }
            }
            return true
        }

    }

    private inner class ScaleAnimation(
            private val point: PointF,
            private val from: Float,
            private val to: Float
    ) : Animation() {
        override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
            // Each frame sets the scale for the interpolated time and passes the previous frame's
            // scale to adjustScale, so the offset moves step by step around the same point. Going
            // from 1 to 2, an interpolatedTime of 0.5 gives 1.5.
            val oldScale = mScaleFactor
            mScaleFactor = from + ((to - from) * interpolatedTime)
            adjustScale(point, oldScale)
            postInvalidateOnAnimation()
        }
    }

    private inner class ScaleListener : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            // 핀치줌 처리
            if (usingViewerScalable) {
                if (gestureTolerance(detector)) {
                    val oldScale = mScaleFactor
                    mScaleFactor *= detector.scaleFactor
                    // The detector's factor is relative to its last baseline, so 1.8 * 1.25 = 2.25
                    // is clamped to 2, and 1.1 * 0.8 = 0.88 is clamped to 1.
                    mScaleFactor = max(MIN_SCALE_FACTOR, min(mScaleFactor, MAX_SCALE_FACTOR))

                    // The pinch focus point stays fixed on screen while the scale changes.
                    adjustScale(PointF(detector.focusX, detector.focusY), oldScale)

                    postInvalidateOnAnimation()
                    scalableScrollViewListener?.let {
                        it.onScale(detector)
                    }
                } else {
                    // Returning false keeps the detector's baseline, so small changes accumulate.
                    return false
                }
            }

            // Returning true resets the detector's baseline after each applied step.
            return true
        }

        override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
            if (usingViewerScalable) {
                onStateChange(MotionState.SCALE)
            }
            // The base listener returns true, so the detector goes on to report onScale.
            return super.onScaleBegin(detector)
        }

        override fun onScaleEnd(detector: ScaleGestureDetector) {
            if (usingViewerScalable) {
                onStateChange(MotionState.IDLE)
            }
            super.onScaleEnd(detector)
        }
    }

    fun setUsingViewerScalable(value: Boolean) {
        usingViewerScalable = value
        // Disabling zoom while zoomed animates back to 1x; enabling it changes nothing until the
        // next gesture.
        if (!usingViewerScalable && isUsingScale()) {
            setMinScaleFactor()
        }
    }

    private fun setMinScaleFactor() {
        // The zoom-out is centred on the laid-out view centre, for example (540, 960) for a 1080 x
        // 1920 view.
        val point = PointF((getWidth() / 2).toFloat(), (getHeight() / 2).toFloat())
        val animation = ScaleAnimation(point, mScaleFactor, MIN_SCALE_FACTOR).apply {
            duration = 500L
            fillAfter = true
            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationRepeat(animation: Animation) {}
                override fun onAnimationEnd(animation: Animation) {
                    clearAnimation()
                }
                override fun onAnimationStart(animation: Animation) {}
            })
        }

        startAnimation(animation)
    }

}
