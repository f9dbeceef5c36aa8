/*
 * Turns a horizontal RecyclerView into a looping pager. A PagerSnapHelper settles on one view at a
 * time, and PagerAdapter repeats its items and folds raw positions back with a remainder. Scroll
 * events become ViewPager-style page callbacks: onScrollStateChanged fixes the starting page and
 * resets totalDx when dragging starts, onScrolled adds up dx to report the page left of centre and
 * how far past it, and a settle back to idle commits the new page. After attaching, one pre-draw
 * pass snaps to the nearest view before anything is drawn.
 */
package androidx.recyclerview.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import androidx.viewpager.widget.ViewPager

class PagerRecyclerView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0
) : RecyclerView(context, attributeSet, defStyleAttr) {

    companion object {
        private const val TAG = "PagerRecyclerView"

        private const val DEBUG = false
    }

    private val snapHelper = PagerSnapHelper()
    private lateinit var linearLayoutManager: LinearLayoutManager

    /**
     * Last state seen by onScrollStateChanged; onScrolled counts dx only while it is not idle, and
     * idle commits a page only right after settling.
     */
    private var preState = SCROLL_STATE_IDLE
    var currentPosition = 0
        private set
    var adapterPosition = 0
        private set

    /**
     * Pixels scrolled since dragging began, positive toward later positions.
     */
    private var totalDx = 0
    /**
     * Width of the snap view, taken at each state change; it is 0 before the first one, and then
     * onScrolled reports nothing.
     */
    private var snapViewWidth = 0

    var onPageChangeListener: OnPageChangeListener? = null

    init {
        linearLayoutManager = LinearLayoutManager(context, HORIZONTAL, false)
        layoutManager = linearLayoutManager
    }

    /**
     * The layout manager is created again here once inflation finishes.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        linearLayoutManager =
            LinearLayoutManager(context, HORIZONTAL, false)
        layoutManager = linearLayoutManager
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The pre-draw listener is added on every attach and removes itself after one use, or on
        // detach if it never ran.
        snapHelper.attachToRecyclerView(this)
        viewTreeObserver.addOnPreDrawListener(onPreDrawListener)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        snapHelper.attachToRecyclerView(null)
        viewTreeObserver.removeOnPreDrawListener(onPreDrawListener)
    }

    private val onPreDrawListener = object : ViewTreeObserver.OnPreDrawListener {
        // Returning false cancels this draw whether or not a snap view exists, so the first drawn
        // frame already has the nearest view centred.
        override fun onPreDraw(): Boolean {
            viewTreeObserver.removeOnPreDrawListener(this)
            val distance = getDistanceFromCenter() ?: return false
            scrollBy(distance[0], distance[1])
            return false
        }
    }

    override fun onScrollStateChanged(state: Int) {
        // Without a PagerAdapter or a snap view the method returns before preState is updated, so
        // that state change is not recorded.
        val adapter = adapter as? PagerAdapter<*> ?: return
        val viewFromCenter = snapHelper.findSnapView(linearLayoutManager) ?: return
        val position = linearLayoutManager.getPosition(viewFromCenter)
        val actualPosition = adapter.getActualPosition(position)
        snapViewWidth = viewFromCenter.measuredWidth
        when (state) {
            SCROLL_STATE_IDLE -> {
                // A drag that goes straight back to idle without settling fires nothing.
                if (preState == SCROLL_STATE_SETTLING) {
                    currentPosition = position
                    adapterPosition = actualPosition
                    totalDx = 0
                    onPageChangeListener?.onPageSelected(actualPosition)
                    onPageChangeListener?.onPageScrollStateChanged(state, actualPosition)
                }
            }
            // The page under the centre at drag start becomes the reference for onScrolled.
            SCROLL_STATE_DRAGGING -> {
                currentPosition = position
                adapterPosition = actualPosition
                totalDx = 0
                onPageChangeListener?.onPageScrollStateChanged(state, actualPosition)
            }
            SCROLL_STATE_SETTLING -> {
                onPageChangeListener?.onPageScrollStateChanged(state, actualPosition)
            }
        }
        preState = state
    }

    override fun onScrolled(dx: Int, dy: Int) {
        if (preState != SCROLL_STATE_IDLE) {
            totalDx += dx
        }
        if (snapViewWidth == 0) return
        // Splits the scrolled pages into a left page and a fraction the way ViewPager does. E.g.
        // with width 1000, totalDx 1300 gives left +1 and offset 0.3, while totalDx -300 gives
        // toInt 0, offset 1 - 0 - 0.3 = 0.7 and left -1.
        val thisPositionOffset = totalDx / snapViewWidth.toFloat()
        var leftPosition = thisPositionOffset.toInt()
        val leftPositionOffset = if (thisPositionOffset < 0) {
            val offset = 1 - leftPosition + thisPositionOffset
            leftPosition -= 1
            offset
        } else {
            thisPositionOffset - leftPosition
        }
        val rawLeftPosition = currentPosition + leftPosition
        val adapter = adapter as? PagerAdapter<*> ?: return
        // The pixel argument is the cumulative totalDx, not the offset within the left page.
        onPageChangeListener?.onPageScrolled(
            adapter.getActualPosition(rawLeftPosition), leftPositionOffset, totalDx
        )
    }

    /**
     * Pixel distance from the nearest view to its snapped place, or null when no view is found.
     */
    private fun getDistanceFromCenter(): IntArray? {
        val view = (snapHelper.findSnapView(linearLayoutManager) ?: return null)
        return snapHelper.calculateDistanceToFinalSnap(
            linearLayoutManager, view
        )
    }

    /**
     * 取实际item的最中间的item
     * 通用，仅作参考
     */
    fun ensureListCenterPosition() {
        // Moves to the middle of the repeated range, leaving about 500 laps each way; e.g.
        // actualItemCount 3 gives itemCount 3000, extra 1500 and number 1500, which maps to actual
        // position 0. actualItemCount must be positive, since the remainder divides by it.
        val adapter = adapter as? PagerAdapter<*> ?: return
        val half = adapter.actualItemCount
        val extra = adapter.itemCount / 2
        val number = extra - extra % half
        scrollToPosition(number)
        // Set directly so onScrolled offsets count from this page.
        currentPosition = number
        adapterPosition = adapter.getActualPosition(number)
    }

    abstract class PagerAdapter<VH : ViewHolder>(val actualItemCount: Int) :
        Adapter<VH>() {

        override fun getItemCount(): Int {
            // Each actual item repeats 1000 times; e.g. 5 items give 5000 positions, and position
            // 4999 maps to 4.
            return actualItemCount * 1000
        }

        fun getActualPosition(position: Int): Int = position % actualItemCount

    }

    /**
     * Fills ViewPager's interface with empty bodies. This view calls the two-argument
     * onPageScrollStateChanged, not the one-argument one.
     */
    open class OnPageChangeListener : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {
        }

        open fun onPageScrollStateChanged(state: Int, position: Int) {
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }

        override fun onPageSelected(position: Int) {
        }
    }

}
