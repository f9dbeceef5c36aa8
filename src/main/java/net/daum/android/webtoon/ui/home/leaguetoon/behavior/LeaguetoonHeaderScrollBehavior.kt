/*
 * Moves the Leaguetoon header up and down in step with a RecyclerView found under the
 * CoordinatorLayout, so the header scrolls away with the list and comes back with it. Measure pads
 * the header for the status bar, and layout re-applies the stored offset. The first nested-scroll
 * start finds the RecyclerView and attaches a scroll listener, and later starts only recompute the
 * scroll limit. Nested scrolling is always refused, so all header movement comes from that
 * listener. mOffsetTop and mMaxScrollY are shared between layout and the listener.
 */
package net.daum.android.webtoon.ui.home.leaguetoon.behavior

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
import net.daum.android.webtoon.ui.home.leaguetoon.LeaguetoonHeaderRelativeLayout

/**
 * 리그투니 화면에 존재하는 헤더의 스크롤 처리를 담당하는 헤더를 대신하여 처리하는 Behavior
 */
class LeaguetoonHeaderScrollBehavior : CoordinatorLayout.Behavior<LeaguetoonHeaderRelativeLayout> {

    companion object {
        private const val TAG = "LeaHeaderScrollBehavior"
    }

    /**
     * Gates every log call in this class; while false nothing is logged.
     */
    private var DEBUG: Boolean = false

    // 기능을 붙인 recyclerView
    private var mRecyclerView: RecyclerView? = null

    // 헤더가 스크롤되어 오프셋 처리된 정도
    private var mOffsetTop: Int = 0

    // 헤더의 오프셋이 처리될 최대 값.
    private var mMaxScrollY: Int = 0

    constructor() : super()

    /**
     * Needed so the behavior can be created from a layout XML behavior attribute.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    /**
     * inset을 StatusBarManager에 저장한다.
     */
    override fun onApplyWindowInsets(coordinatorLayout: CoordinatorLayout, child: LeaguetoonHeaderRelativeLayout,
                                     insets: WindowInsetsCompat): WindowInsetsCompat {
        if (DEBUG) Log.e(TAG, "onApplyWindowInsets - hasInsets : ${insets.hasInsets()}, insetTop : ${insets.systemWindowInsetTop}, " +
                "stable : ${insets.stableInsetTop}, cutout : ${insets.displayCutout}")
        // The stored insets are read back through the singleton in onMeasureChild and when
        // computing mMaxScrollY, so both depend on this having run first.
        StatusBarManager.getInstance().setInsets(insets)
        return super.onApplyWindowInsets(coordinatorLayout, child, insets)
    }

    @SuppressLint("LongLogTag")
    override fun onMeasureChild(parent: CoordinatorLayout, child: LeaguetoonHeaderRelativeLayout, parentWidthMeasureSpec: Int,
                                widthUsed: Int, parentHeightMeasureSpec: Int, heightUsed: Int): Boolean {
        if (DEBUG) Log.e(TAG, "onMeasureChild parent height : ${parent.height}")

        val parentHeightSize = View.MeasureSpec.getSize(parentHeightMeasureSpec)
        val statusBarManager = StatusBarManager.getInstance()
        val statusBarHeight = statusBarManager.getStatusBarHeight()

        // Top padding keeps header content below the status bar, and the side insets keep it clear
        // of side cutouts.
        child.setPadding(statusBarManager.insetLeft, statusBarHeight, statusBarManager.insetRight, 0)
        // The height is measured UNSPECIFIED so the header takes its full content height, even if
        // that is taller than the parent.
        parent.onMeasureChild(child, parentWidthMeasureSpec, widthUsed, View.MeasureSpec.makeMeasureSpec(parentHeightSize, View.MeasureSpec.UNSPECIFIED), heightUsed)

        // Returning true tells CoordinatorLayout the child is already measured, so it skips its
        // default measurement.
        return true
    }

    /**
     * Header의 LayoutChild처리를 담당한다.
     */
    @SuppressLint("LongLogTag")
    override fun onLayoutChild(parent: CoordinatorLayout, child: LeaguetoonHeaderRelativeLayout, layoutDirection: Int): Boolean {
        if (DEBUG) Log.e(TAG, "onLayoutChild : $child")

        parent.onLayoutChild(child, layoutDirection)
        // Re-applies the scroll position after each relayout, clamped to the limit. For example,
        // with mMaxScrollY 150 and mOffsetTop 500, the header is shifted up 150.
        var offsetY = when {
            // header가 화면에 나가지 않고 다 보여야할 경우
            mMaxScrollY >= mOffsetTop -> {
                mOffsetTop
            }
            else -> {
                mMaxScrollY
            }
        }
        if (DEBUG) Log.w(TAG, "onLayoutChild - offsetY : $offsetY, mOffsetTop : $mOffsetTop, mMaxScrollY : $mMaxScrollY")
        // A negative offset moves the header up.
        ViewCompat.offsetTopAndBottom(child, -offsetY)
        return true
    }

    /**
     * RecyclerView 탐색
     * 동시에 mOffsetTop 값을 계속적으로 기록해가는 작업을 추가 한다.
     */
    @SuppressLint("LongLogTag")
    override fun onStartNestedScroll(coordinatorLayout: CoordinatorLayout,
                                     child: LeaguetoonHeaderRelativeLayout,
                                     directTargetChild: View,
                                     target: View,
                                     nestedScrollAxes: Int): Boolean {
        if (DEBUG) Log.w(TAG, "onStartNestedScroll : $child, directTargetChild : $directTargetChild, target : $target")
        // 헤더가 스크롤될 최대 값을 기록해둔다.
        if (mRecyclerView != null) {
            // The limit is recomputed on every start because the header's measured height can
            // change. For example, header 600, margin 0, list padding 400 and status bar 50 give
            // 150.
            val params = mRecyclerView?.layoutParams as ViewGroup.MarginLayoutParams
            mMaxScrollY = child.measuredHeight - params.topMargin - (mRecyclerView?.paddingTop ?: 0) - StatusBarManager.getInstance().getStatusBarHeight()
            // The listener is already attached, so returning here keeps it from being added twice.
            return false
        }

        // recyclerView가 없는 경우 recyclerView를 찾는다.
        mRecyclerView = findRecyclerViewChild(target)
        val params = mRecyclerView?.layoutParams as ViewGroup.MarginLayoutParams
        mMaxScrollY = child.measuredHeight - params.topMargin - (mRecyclerView?.paddingTop ?: 0) - StatusBarManager.getInstance().getStatusBarHeight()

        // This listener is registered only once, on the first start that finds a RecyclerView.
        mRecyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            @SuppressLint("LongLogTag")
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // 리사이클러 뷰 기준으로 이동한 거리에 offset을 적용하여 위치 파악을 실행한다.
                val nextScrollY = dy + mOffsetTop
                if (DEBUG) Log.w(TAG, "0 onScrolled - offsetY : $dy, mOffsetTop : $mOffsetTop, mMaxScrollY : $mMaxScrollY, nextScrollY : $nextScrollY, " +
                        "recyclerView.computeVerticalScrollOffset() : ${recyclerView.computeVerticalScrollOffset()}, " +
                        "first visible : ${(recyclerView.layoutManager as GridLayoutManager).findFirstVisibleItemPosition()}")

                // While item 0 is visible, the list's own scroll offset is exact. Past it, the
                // offset is estimated by adding dy to the last value. A non-GridLayoutManager here
                // throws on the cast.
                val headerTopComputeVerticalScrollOffset =  if ((recyclerView.layoutManager as GridLayoutManager).findFirstVisibleItemPosition() == 0) {
                    recyclerView.computeVerticalScrollOffset()
                } else {
                     nextScrollY
                }

                when {
                    // The header was fully hidden, so it only moves once the list returns above
                    // the limit.
                    mMaxScrollY <= mOffsetTop -> {
                        // 헤더가 이미 최대 값까지 스크롤된 경우
                        if (mMaxScrollY > headerTopComputeVerticalScrollOffset) {
                            // 최대 값보다 덜 스크롤된 만큼 헤더를 되돌린다.
                            val offsetY = mMaxScrollY - headerTopComputeVerticalScrollOffset
                            if (DEBUG) Log.w(TAG, "2 onScrolled - offsetY : $offsetY, mOffsetTop : $mOffsetTop, mMaxScrollY : $mMaxScrollY, nextScrollY : $headerTopComputeVerticalScrollOffset")
                            // For example, limit 150 and new offset 100 move the header down 50,
                            // leaving it shifted up by 100 with progress 100/150.
                            ViewCompat.offsetTopAndBottom(child, offsetY)
                            child.updateScrollY(headerTopComputeVerticalScrollOffset, 1.0f * headerTopComputeVerticalScrollOffset / mMaxScrollY)
                        }
                        mOffsetTop = headerTopComputeVerticalScrollOffset
                    }
                    else -> {
                        val offsetY: Int
                        when {
                            // Going past the limit moves the header only the rest of the way. For
                            // example, from 120 to 180 with a limit of 150, it moves up 30.
                            mMaxScrollY < headerTopComputeVerticalScrollOffset -> {
                                offsetY = mMaxScrollY - mOffsetTop
                                mOffsetTop = headerTopComputeVerticalScrollOffset
                            }
                            // A negative estimate resets the tracked offset to zero and does not
                            // move the header.
                            headerTopComputeVerticalScrollOffset < 0 -> {
                                mOffsetTop = 0
                                offsetY = 0
                            }
                            else -> {
                                // Inside the range, the header follows the list one to one by dy.
                                offsetY = dy
                                mOffsetTop = headerTopComputeVerticalScrollOffset
                            }
                        }
                        if (DEBUG) Log.w(TAG, "1 onScrolled - offsetY : $offsetY, mOffsetTop : $mOffsetTop, mMaxScrollY : $mMaxScrollY, nextScrollY : $headerTopComputeVerticalScrollOffset")
                        ViewCompat.offsetTopAndBottom(child, -offsetY)
                        // The value passed to updateScrollY is capped at the limit, with progress
                        // 1.0.
                        if (mOffsetTop > mMaxScrollY) {
                            child.updateScrollY(mMaxScrollY, 1.0f)
                        } else {
                            child.updateScrollY(mOffsetTop, 1.0f * mOffsetTop / mMaxScrollY)
                        }
                    }
                }
            }
        })

        // nested scroll은 받지 않고 스크롤 리스너로 처리한다.
        return false
    }

    /**
     * RecyclerView를 찾는다.
     */
    private fun findRecyclerViewChild(view: View): RecyclerView? {
        // Depth-first search in child order. It returns null when no RecyclerView exists in the
        // subtree.
        if (view is RecyclerView) return view
        else if (view is ViewGroup) {
            for (index in 0 until view.childCount) {
                findRecyclerViewChild(view.getChildAt(index))?.let {
                    return it
                }
            }
        }
        return null
    }
}
