/*
 * A RecyclerView whose fling engine is replaced with an OverScroller subclass that halves vertical
 * fling velocity. While that scroller is still running, small scroll steps are dropped in
 * scrollStep. Touch events also go through a gesture detector, which reports single taps to an
 * optional listener.
 */
package androidx.recyclerview.widget

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.animation.Interpolator
import android.widget.OverScroller
import androidx.core.view.GestureDetectorCompat
import com.obnevik.kakaowebtoon.customview.TemporaryOnGestureListener
import kotlin.math.abs

class ScrollerCustomRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    companion object {
        private const val DEBUG = false
    }

    private var scrollerCustomRecyclerViewListener: ScrollerCustomRecyclerViewListener? = null

    /**
     * Uses RecyclerView's own quintic interpolator, so only the velocity changes and not the
     * easing curve.
     */
    private val scroller = CustomScroller(context, sQuinticInterpolator, DEBUG)

    private var mGestureDetector: GestureDetectorCompat? = null

    init {
        // Swaps the scroller inside RecyclerView's fling runner, so later flings and smooth
        // scrolls use CustomScroller.
        mViewFlinger.mOverScroller = scroller
        mGestureDetector = GestureDetectorCompat(context, GestureListener())
    }

    interface ScrollerCustomRecyclerViewListener {
        fun onSingleTabUp(e: MotionEvent)
    }

    protected override fun scrollStep(dx: Int, dy: Int, consumed: IntArray?) {
        if (!scroller.isFinished && abs(dy) < 8) { // 스크롤러가 움직이는 중에는 dy가 8 미만인 스텝을 건너뜀
            return
        }
        super.scrollStep(dx, dy, consumed)
    }

    override fun onTouchEvent(e: MotionEvent): Boolean {
        // The detector sees each event first, and its result is ignored, so RecyclerView's own
        // touch handling still runs.
        mGestureDetector?.onTouchEvent(e)
        return super.onTouchEvent(e)
    }

    fun setScrollerCustomRecyclerViewListener(scrollerCustomRecyclerViewListener: ScrollerCustomRecyclerViewListener) {
        this.scrollerCustomRecyclerViewListener = scrollerCustomRecyclerViewListener
    }

    private inner class GestureListener : TemporaryOnGestureListener() {
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            scrollerCustomRecyclerViewListener?.onSingleTabUp(e)
            return true
        }
    }

    class CustomScroller(context: Context, interpolator: Interpolator, DEBUG : Boolean) : OverScroller(context, interpolator) {
        private val DEBUG : Boolean = DEBUG
        private val velocityScale = 2

        override fun fling(
            startX: Int,
            startY: Int,
            velocityX: Int,
            velocityY: Int,
            minX: Int,
            maxX: Int,
            minY: Int,
            maxY: Int,
            overX: Int,
            overY: Int
        ) {
            if (DEBUG) {
                Log.e("CustomScroller", "fling - startY : $startY, velocityY : $velocityY")
            }
            // Integer division halves the vertical speed, for example 3000 to 1500 or -7 to -3;
            // horizontal velocity is unchanged.
            super.fling(startX, startY, velocityX, velocityY / velocityScale, minX, maxX, minY, maxY, overX, overY)
        }
    }
}
