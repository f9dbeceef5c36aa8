/*
 * Adds pinch and double-tap zoom between 1x and 2x to a RecyclerView by drawing its children
 * through a translated, scaled canvas, while their layout stays unchanged. Each touch goes first
 * to RecyclerView, then to a ScaleGestureDetector, then to a GestureDetectorCompat. Pinches and
 * the double-tap animation change mScaleFactor and shift mPoint around the focus point, onScroll
 * pans mPoint, and adjustBoundary keeps the scaled content covering the view. While zoomed, every
 * touch is intercepted, so a tap on a clickable child is delivered by hit-testing its scaled
 * rectangle by hand. Gesture callbacks are also passed to an optional listener.
 */
package net.daum.android.webtoon.customview.layout

import android.content.Context
import android.graphics.Canvas
import android.graphics.PointF
import android.graphics.Rect
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.Transformation
import androidx.core.view.GestureDetectorCompat
import androidx.recyclerview.widget.RecyclerView

class ScalableRecyclerView : RecyclerView {
    private val MIN_SCALE_FACTOR = 1.0f
    private val MAX_SCALE_FACTOR = 2.0f
    /**
     * Becomes SCALE between onScaleBegin and onScaleEnd, but only while zoom is enabled. While it
     * is SCALE, onScroll does not pan.
     */
    private var mCurrentMotionState = MotionState.IDLE
    private var mScaleDetector: ScaleGestureDetector? = null
    private var mGestureDetector: GestureDetectorCompat? = null
    /**
     * The current zoom. onScale clamps it to [1.0, 2.0], and the animations move it between their
     * two end values.
     */
    private var mScaleFactor = MIN_SCALE_FACTOR
    /**
     * The translation applied before scaling in dispatchDraw. adjustBoundary keeps each coordinate
     * between the negative bound (maxWidth or maxHeight) and 0.
     */
    private val mPoint = PointF(0f, 0f)
    /**
     * Set from the measure spec sizes in onMeasure. adjustScale uses them to work out the pan
     * bounds.
     */
    var width = 0f
    var height = 0f
    private var usingViewerScalable = false
    /**
     * The most negative pan allowed: size minus scaled size. For example, width 1080 at scale 2
     * gives -1080.
     */
    private var maxWidth = 0f
    private var maxHeight = 0f
    /**
     * Set on a zoomed ACTION_DOWN and cleared by a RecyclerView drag or a long press. It gates the
     * manual click on ACTION_UP.
     */
    private var dispatchClick = false
    /**
     * The down position in this view's coordinates, used as the hit point in dispatchClick.
     */
    private var mInitialTouchX = 0
    private var mInitialTouchY = 0
    private var scalableRecyclerViewListener: ScalableRecyclerViewListener? = null

    constructor(context: Context) : super(context) {
        initialize()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initialize()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        initialize()
    }

    /**
     * 현재 스케일이 minscale 보다 큰 경우에 스케일이 적용된 것임
     * @return 현재 스케일 상태
     */
    private val isUsingScale: Boolean
        private get() = mScaleFactor > MIN_SCALE_FACTOR

    /**
     * Turning zoom off while zoomed animates back to 1x around the center. Turning it on changes
     * nothing until the next gesture.
     */
    fun setUsingViewerScalable(usingViewerScalable: Boolean) {
        this.usingViewerScalable = usingViewerScalable
        if (!usingViewerScalable && isUsingScale) {
            setMinScaleFactor()
        }
    }

    private fun initialize() {
        setWillNotDraw(false) //필수
        mScaleDetector = ScaleGestureDetector(context, ScaleListener())
        mGestureDetector = GestureDetectorCompat(context, GestureListener())
    }

    fun setScalableRecyclerViewListener(scalableRecyclerViewListener: ScalableRecyclerViewListener) {
        this.scalableRecyclerViewListener = scalableRecyclerViewListener
    }

    /**
     * @see android.view.View.onMeasure
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // These are the spec sizes taken before measuring. Under AT_MOST or UNSPECIFIED specs they
        // can differ from the final measured size.
        width = MeasureSpec.getSize(widthMeasureSpec).toFloat()
        height = MeasureSpec.getSize(heightMeasureSpec).toFloat()
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    /**
     * @see android.view.ViewGroup.onInterceptTouchEvent
     * 스케일이 적용된 경우 모든 터치 이벤트를 intercept 해서 onTouchEvent 에서 처리
     */
    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        // When zoomed, children never receive the touch stream, so clicks have to be delivered by
        // dispatchClick.
        return if (mScaleFactor > MIN_SCALE_FACTOR) {
            true
        } else super.onInterceptTouchEvent(e)
    }

    /**
     * 스케일 사용 시 자식 뷰 클릭을 직접 전달
     * @see android.view.View.onTouchEvent
     */
    override fun onTouchEvent(e: MotionEvent): Boolean {
        // Apart from the delivered-click case, each event goes to RecyclerView, then the scale
        // detector, then the gesture detector, and is always consumed.
        if (mScaleFactor > MIN_SCALE_FACTOR) {
            when (e?.getAction()) {
                MotionEvent.ACTION_DOWN -> {
                    // Adding 0.5 before truncating rounds non-negative coordinates to the nearest
                    // pixel.
                    mInitialTouchX = (e.x + 0.5f).toInt()
                    mInitialTouchY = (e.y + 0.5f).toInt()
                    dispatchClick = true
                }
                // A small movement that has not started a RecyclerView drag keeps the tap eligible
                // for a click.
                MotionEvent.ACTION_MOVE -> if (scrollState == SCROLL_STATE_DRAGGING) {
                    dispatchClick = false
                }
                // After a click is delivered, the event is turned into CANCEL. RecyclerView and
                // the scale detector get the same CANCEL so their gesture ends, and the gesture
                // detector fires no tap of its own.
                MotionEvent.ACTION_UP -> if (dispatchClick && dispatchClick(this)) {
                    e.setAction(MotionEvent.ACTION_CANCEL)
                    super.onTouchEvent(e)
                    mScaleDetector?.onTouchEvent(e)
                    mGestureDetector?.onTouchEvent(e)
                    return true
                }
            }
        }
        super.onTouchEvent(e)
        mScaleDetector?.onTouchEvent(e)
        mGestureDetector?.onTouchEvent(e)
        return true
    }

    /**
     * Searches depth first, starting with this list. The first clickable view whose scaled, panned
     * rectangle contains the down point gets performClick, and the search stops there. If this
     * view is itself clickable, its rectangle is the whole scaled content, which covers the view,
     * so it would take the click before any child.
     */
    private fun dispatchClick(view: View): Boolean {
        if (view.isClickable()) {
            val location = IntArray(2)
            // Window locations come from the unscaled layout, because the zoom exists only on the
            // drawing canvas.
            view.getLocationInWindow(location)
            val origin = IntArray(2)
            getLocationInWindow(origin)
            // Rebuilds where this view is drawn: its position in this list and size are scaled by
            // mScaleFactor, then shifted by mPoint. For example, position (0,200), size 1080x300,
            // scale 2 and mPoint (-540,-100) give (-540,300,1620,900).
            val left = ((location[0] - origin[0]) * mScaleFactor).toInt()
            val top = ((location[1] - origin[1]) * mScaleFactor).toInt()
            val right = (left + view.getMeasuredWidth() * mScaleFactor).toInt()
            val bottom = (top + view.getMeasuredHeight() * mScaleFactor).toInt()
            val rect = Rect(left, top, right, bottom)
            rect.offset(mPoint.x.toInt(), mPoint.y.toInt())
            if (rect.contains(mInitialTouchX, mInitialTouchY)) {
                view.performClick()
                return true
            }
        }
        // Views that are not clickable, and clickable views that miss, fall through to their
        // children in child index order.
        if (view is ViewGroup) {
            val viewGroup = view
            for (i in 0 until viewGroup.childCount) {
                val child = viewGroup.getChildAt(i)
                if (dispatchClick(child)) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * @param state the new scroll state
     */
    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        if (scalableRecyclerViewListener != null) {
            scalableRecyclerViewListener!!.onScrollStateChanged(state)
        }
    }

    /**
     * @see android.view.ViewGroup.dispatchDraw
     */
    override fun dispatchDraw(canvas: Canvas) {
        // Saving and restoring keeps the translate and scale from affecting anything drawn after
        // the children.
        val save = canvas.save()

        // scale factor
        if (mScaleFactor == MIN_SCALE_FACTOR) {
            // At 1x any leftover pan is dropped, so the unzoomed content sits at the origin.
            mPoint[0f] = 0f
        }
        // Translating before scaling keeps mPoint in screen pixels: a child point p is drawn at
        // mPoint + p * scale.
        canvas.translate(mPoint.x, mPoint.y)
        canvas.scale(mScaleFactor, mScaleFactor)
        super.dispatchDraw(canvas)
        canvas.restoreToCount(save)
    }

    /**
     * 자동 스크롤을 위해서 밑으로 스크롤 처리
     */
    fun doAutoScroll() {
        if (adapter != null) {
            smoothScrollToPosition(adapter!!.itemCount)
        }
    }

    /**
     * 스케일링 설정 및 위치값 지정, 바운더리 값 지정
     */
    private fun adjustScale(point: PointF, prevScaleFactor: Float) {
        // At scale 1 these bounds are 0, which pins the pan to 0. At scale 2 with height 1920,
        // maxHeight is -1920.
        maxWidth = width - width * mScaleFactor
        maxHeight = height - height * mScaleFactor
        // Shifts the origin so the content under the focus point stays there. For example, focus
        // x 100 going from scale 1.0 to 1.5 with no pan moves mPoint.x by -50.
        mPoint.offset((point.x - mPoint.x) * (prevScaleFactor - mScaleFactor) / prevScaleFactor,
                (point.y - mPoint.y) * (prevScaleFactor - mScaleFactor) / prevScaleFactor)
        // Clamping after the focus shift stops the edges of the scaled content from moving inside
        // the view.
        adjustBoundary()
    }

    /**
     * Clamps mPoint into [maxWidth, 0] by [maxHeight, 0]. It relies on the bounds last computed by
     * adjustScale, which onScroll also reuses.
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

    private enum class MotionState {
        IDLE, SCALE
    }

    private fun onStateChange(motionState: MotionState) {
        mCurrentMotionState = motionState
    }

    /**
     * Whether the span changed by more than the tolerance since the last applied scale step.
     */
    private fun gestureTolerance(detector: ScaleGestureDetector): Boolean {
        // The threshold is 7 px, the same value as SPAN_SLOP. onScale returns false for skipped
        // small steps, so scaleFactor is then the ratio to the last applied span.
        return Math.abs(detector.currentSpan - detector.previousSpan) > 7
    }

    private inner class ScaleListener : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            if (usingViewerScalable) {
                if (detector != null && gestureTolerance(detector)) {
                    val prevScaleFactor = mScaleFactor
                    // Multiplies in the detector's ratio, then clamps. For example, 1.8 * 1.25 =
                    // 2.25 is clamped to 2.0.
                    mScaleFactor *= detector.scaleFactor
                    mScaleFactor = Math.max(MIN_SCALE_FACTOR,
                            Math.min(mScaleFactor, MAX_SCALE_FACTOR))
                    adjustScale(PointF(detector.focusX, detector.focusY), prevScaleFactor)
                    postInvalidateOnAnimation()
                }
                // The listener hears every onScale while zoom is enabled, including steps skipped
                // by the tolerance.
                if (scalableRecyclerViewListener != null) {
                    scalableRecyclerViewListener!!.onScale(detector)
                }
            }
            // A step at or under the tolerance returns false, which keeps the detector's previous
            // span, so small changes accumulate.
            return !usingViewerScalable || gestureTolerance(detector)
        }

        override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
            if (usingViewerScalable) {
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
     * Animates from the current scale back to 1.0 over 500 ms, around the view center.
     */
    private fun setMinScaleFactor() {
        val minScale = MIN_SCALE_FACTOR
        val animation = ScaleAnimation(PointF((getWidth() / 2).toFloat(), (getHeight() / 2).toFloat()), mScaleFactor, minScale)
        animation.setDuration(500)
        animation.setFillAfter(true)
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationRepeat(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                // The animation only drives mScaleFactor through applyTransformation. Clearing it
                // at the end detaches it, and the final scale stays in mScaleFactor.
                clearAnimation()
            }
        })
        startAnimation(animation)
    }

    /**
     * Runs a zoom by recomputing mScaleFactor each frame from the interpolated time and
     * re-anchoring on point. For example, from 1 to 2 at time 0.5 gives 1.5. The Transformation is
     * left unused.
     */
    private inner class ScaleAnimation(private val point: PointF, private val from: Float, private val to: Float) : Animation() {
        override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
            val prevScaleFactor = mScaleFactor
            mScaleFactor = from + (to - from) * interpolatedTime
            // Passing the previous frame's scale makes each frame's shift incremental, so point
            // stays fixed across the whole animation.
            adjustScale(point, prevScaleFactor)
            postInvalidateOnAnimation()
        }
    }

    inner class GestureListener : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent): Boolean {
            if (scalableRecyclerViewListener != null) {
                scalableRecyclerViewListener!!.onDown(e)
            }
            return true
        }

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            // Suppressing pans during a pinch leaves the pinch's focus shift as the only thing
            // moving mPoint.
            if (MotionState.SCALE != mCurrentMotionState) {
                // GestureDetector distances are the previous position minus the current one, so
                // negating them moves the content with the finger.
                mPoint.offset(-distanceX, -distanceY)
                adjustBoundary()
                postInvalidateOnAnimation()
                if (scalableRecyclerViewListener != null) {
                    scalableRecyclerViewListener!!.onScroll(e1, e2, distanceX, distanceY)
                }
            }
            return true
        }

        /**
         * Fires only once the double-tap timeout has passed without a second tap.
         */
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            if (scalableRecyclerViewListener != null) {
                scalableRecyclerViewListener!!.onSingleTapConfirmed(e)
            }
            return true
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            if (usingViewerScalable) {
                // Toggles the zoom: any scale above 1x animates to 1x, otherwise it animates to
                // 2x, pivoting on the tap point.
                var targetScale = MAX_SCALE_FACTOR
                if (mScaleFactor > MIN_SCALE_FACTOR) {
                    targetScale = MIN_SCALE_FACTOR
                }
                val pivotPoint = if (e == null) PointF(0f, 0f) else PointF(e.x, e.y)
                val animation = ScaleAnimation(pivotPoint, mScaleFactor, targetScale)
                animation.setDuration(500)
                animation.setFillAfter(true)
                animation.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation) {}
                    override fun onAnimationRepeat(animation: Animation) {}
                    override fun onAnimationEnd(animation: Animation) {
                        clearAnimation()
                    }
                })
                startAnimation(animation)
                if (scalableRecyclerViewListener != null) {
                    scalableRecyclerViewListener!!.onDoubleTap(e)
                }
            }
            return true
        }

        override fun onLongPress(e: MotionEvent) {
            if (scalableRecyclerViewListener != null) {
                scalableRecyclerViewListener!!.onLongPress(e)
            }
            // A long press cancels the pending manual click on release.
            dispatchClick = false
            super.onLongPress(e)
        }
    }

    /**
     * Receives detector and scroll callbacks after the view has handled them. onScale and
     * onDoubleTap arrive only while zoom is enabled, and onScroll does not arrive during a pinch.
     */
    interface ScalableRecyclerViewListener {
        fun onScrollStateChanged(newState: Int)
        fun onDown(e: MotionEvent?)
        fun onScale(detector: ScaleGestureDetector?)
        fun onScroll(e1: MotionEvent?, e2: MotionEvent?, distanceX: Float, distanceY: Float)
        fun onSingleTapConfirmed(e: MotionEvent?)
        fun onDoubleTap(e: MotionEvent?)
        fun onLongPress(e: MotionEvent?)
    }

    companion object {
        private val SPAN_SLOP = 7
    }
}
