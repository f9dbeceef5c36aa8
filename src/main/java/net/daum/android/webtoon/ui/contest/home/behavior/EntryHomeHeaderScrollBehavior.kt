/*
 * Moves the contest home header up and down in step with a RecyclerView in the CoordinatorLayout,
 * offsetting it by the list's scroll distance up to a maximum. Window insets are handed to
 * StatusBarManager, which then supplies the header's top padding at measure time and the
 * status-bar height used in the maximum. On the first nested scroll start, the behavior finds the
 * RecyclerView inside the scroll target, works out mMaxScrollY and attaches an OnScrollListener
 * that keeps the header's offset and progress fraction (via updateScrollY) current. mOffsetTop is
 * shared between that listener and onLayoutChild, which reapplies the offset after each layout
 * pass.
 */
package net.daum.android.webtoon.ui.contest.home.behavior

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.ViewGroup

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import net.daum.android.webtoon.ui.StatusBarManager
import net.daum.android.webtoon.ui.contest.home.EntryHomeHeaderRelativeLayout

/**
 * Offsets the header based on the scroll of the RecyclerView found under the nested scroll target.
 */
class EntryHomeHeaderScrollBehavior : CoordinatorLayout.Behavior<EntryHomeHeaderRelativeLayout> {
    /**
     * Guards all Log output; nothing in the class sets it to true.
     */
    private var DEBUG = false
    /**
     * How far the header can move up: its measured height minus the list's top margin, the list's
     * top padding and the status-bar height.
     */
    private var mMaxScrollY: Int = 0
    /**
     * Tracked scroll distance of the list; it can go past mMaxScrollY, which is how a fully
     * collapsed header is detected.
     */
    private var mOffsetTop: Int = 0
    /**
     * Set once on the first nested scroll start; while it is non-null, later starts do nothing.
     */
    private var mRecyclerView: RecyclerView? = null

    constructor() : super()

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun onApplyWindowInsets(
            coordinatorLayout: CoordinatorLayout,
            child: EntryHomeHeaderRelativeLayout,
            insets: WindowInsetsCompat
    ): WindowInsetsCompat {
        if (DEBUG) {
            Log.e(TAG, "onApplyWindowInsets - hasInsets : " + insets.hasInsets() + ", insetTop : " + insets.systemWindowInsetTop
                    + ", stable : " + insets.stableInsetTop + ", cutout : " + insets.displayCutout)
        }
        // Insets are stored before measuring, so onMeasureChild can read the status-bar height and
        // side insets from StatusBarManager.
        StatusBarManager.getInstance().setInsets(insets)
        return super.onApplyWindowInsets(coordinatorLayout, child, insets)
    }

    override fun onMeasureChild(
            parent: CoordinatorLayout, child: EntryHomeHeaderRelativeLayout, parentWidthMeasureSpec: Int,
            widthUsed: Int, parentHeightMeasureSpec: Int, heightUsed: Int
    ): Boolean {
        if (DEBUG) {
            Log.e(TAG, "onMeasureChild parent height : " + parent.height)
        }

        val statusBarManager = StatusBarManager.getInstance()
        // Padding the top by the status-bar height keeps header content below the status bar while
        // the header itself draws behind it.
        child.setPadding(statusBarManager.insetLeft, statusBarManager.getStatusBarHeight(), statusBarManager.insetRight, 0)
        return super.onMeasureChild(parent, child, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec, heightUsed)
    }

    override fun onLayoutChild(parent: CoordinatorLayout, child: EntryHomeHeaderRelativeLayout, layoutDirection: Int): Boolean {
        if (DEBUG) {
            Log.e(TAG, "onLayoutChild : " + child)
        }
        // Normal layout puts the header back at its unshifted position, so the current scroll
        // offset must be applied again right after.
        parent.onLayoutChild(child, layoutDirection)

        // The offset is capped at mMaxScrollY; for example mOffsetTop 500 with a maximum of 300
        // moves the header up only 300.
        val offsetY = if ((mMaxScrollY >= mOffsetTop)) mOffsetTop else mMaxScrollY
        if (DEBUG) {
            Log.w(TAG, "onLayoutChild - offsetY : " + offsetY + ", mOffsetTop : " + mOffsetTop + ", mMaxScrollY : " + mMaxScrollY)
        }

        ViewCompat.offsetTopAndBottom(child, -offsetY)
        return true
    }

    @SuppressLint("LongLogTag")
    override fun onStartNestedScroll(
            coordinatorLayout: CoordinatorLayout,
            child: EntryHomeHeaderRelativeLayout,
            directTargetChild: View,
            target: View,
            nestedScrollAxes: Int
    ): Boolean {
        if (DEBUG) {
            Log.w(TAG, "onStartNestedScroll : " + child + ", directTargetChild : " + directTargetChild + ", target : " + target)
        }

        // Always false, so the behavior receives no further nested-scroll callbacks; all tracking
        // goes through the scroll listener.
        val registerScrollListenerTranslate = false
        if (mRecyclerView != null) return registerScrollListenerTranslate
        mRecyclerView = findRecyclerViewChild(target)

        val layoutParams: ViewGroup.MarginLayoutParams
        layoutParams = mRecyclerView?.layoutParams as ViewGroup.MarginLayoutParams

        val measuredHeight: Int
        // For example a 400 px header, 40 px top margin, 0 padding and a 60 px status bar give a
        // maximum scroll of 300.
        measuredHeight = child.measuredHeight - layoutParams.topMargin - (if (mRecyclerView != null) mRecyclerView!!.paddingTop else 0) - StatusBarManager.getInstance().getStatusBarHeight()
        mMaxScrollY = measuredHeight

        mRecyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                var offsetY = dy
                // The next offset is the stored offset plus this scroll delta, unless the first
                // item is still visible.
                var nextScrollY = mOffsetTop + offsetY
                val gridLayoutManager = recyclerView.layoutManager as GridLayoutManager
                if (DEBUG) {
                    Log.w(TAG, "0 onScrolled - offsetY : " + offsetY + ", mOffsetTop : " + mOffsetTop + ", mMaxScrollY : " + mMaxScrollY
                            + ", nextScrollY : " + nextScrollY + ", recyclerView.computeVerticalScrollOffset() : " + recyclerView.computeVerticalScrollOffset()
                            + ", first visible : " + gridLayoutManager.findFirstVisibleItemPosition())
                }

                // LayoutManager 의 First visible 값이 0 이면, RecyclerView 의 computeVerticalScrollOffset 로 대체
                if (gridLayoutManager.findFirstVisibleItemPosition() == 0) {
                    // Near the top, the list's own scroll offset replaces the running sum, so
                    // header position matches the real scroll exactly.
                    nextScrollY = recyclerView.computeVerticalScrollOffset()
                }

                // Header 가 이미 최대 범위까지 스크롤된 경우
                if (mMaxScrollY <= mOffsetTop) {
                    // Collapsed case: with a maximum of 300 and mOffsetTop 330, a scroll to 280
                    // moves the header down by 20 and reports 280 with a fraction of about 0.93.
                    if (mMaxScrollY > nextScrollY) {
                        offsetY = mMaxScrollY - nextScrollY
                        if (DEBUG) {
                            Log.w(TAG, "2 onScrolled - offsetY : " + offsetY + ", mOffsetTop : " + mOffsetTop + ", mMaxScrollY : " + mMaxScrollY
                                    + ", nextScrollY : " + nextScrollY)
                        }
                        ViewCompat.offsetTopAndBottom(child, offsetY)
                        child.updateScrollY(nextScrollY, nextScrollY.toFloat() / mMaxScrollY.toFloat())
                    }

                    mOffsetTop = nextScrollY
                    return
                }

                // Min/Max Offset Handling
                if (mMaxScrollY < nextScrollY) {
                    // Moving up past the maximum only shifts by the distance left: from 250 with
                    // dy 80 (next 330) and a maximum of 300, the header moves up 50.
                    offsetY = mMaxScrollY - mOffsetTop
                    mOffsetTop = nextScrollY
                } else if (nextScrollY < 0) {
                    // A negative next offset resets the tracked offset to 0 and leaves the header
                    // where it is.
                    offsetY = 0
                    mOffsetTop = 0
                } else {
                    mOffsetTop = nextScrollY
                }

                if (DEBUG) {
                    Log.w(TAG, "1 onScrolled - offsetY : " + offsetY + ", mOffsetTop : " + mOffsetTop + ", mMaxScrollY : " + mMaxScrollY
                            + ", nextScrollY : " + nextScrollY)
                }

                // offsetY is a scroll distance, so it is negated to move the header up when the
                // list scrolls down.
                ViewCompat.offsetTopAndBottom(child, offsetY * -1)

                // Past the maximum, updateScrollY is held at the maximum and a fraction of 1.0 so
                // the header reports fully collapsed.
                if (mOffsetTop > mMaxScrollY) {
                    child.updateScrollY(mMaxScrollY, 1.0f)
                } else {
                    child.updateScrollY(mOffsetTop, mOffsetTop.toFloat() / mMaxScrollY.toFloat())
                }
            }
        })

        return registerScrollListenerTranslate
    }

    /**
     * Depth-first search in child order that returns the view itself if it is a RecyclerView, else
     * the first RecyclerView found among its descendants, or null.
     */
    private fun findRecyclerViewChild(view: View): RecyclerView? {
        if (view is RecyclerView) {
            return view
        }

        if (view is ViewGroup) {
            for (currentChildIndex in 0 until view.childCount) {
                val currentChild = view.getChildAt(currentChildIndex)
                val target = findRecyclerViewChild(currentChild)
                if (target != null) {
                    return target
                }
            }
        }

        return null
    }

    companion object {
        private const val TAG = "EWHeaderScrollBehavior"
    }
}
