/*
 * Estimates, in pixels, how far a scrolling view is from its top or from its bottom, for
 * ScrollView, ListView and RecyclerView. A null view, any other view type, an empty list or a
 * missing adapter gives 0. The list estimates treat every item as having the height of the visible
 * child that was measured.
 */
package com.obnevik.kakaowebtoon.customview.layout

import android.view.View
import android.widget.ListView
import android.widget.ScrollView
import androidx.recyclerview.widget.RecyclerView

/**
 * ScrollableView Helper
 *
 */

class ScrollableViewHelper {

    /**
     * ScrollableView 스크롤 포지션 반환
     * @param scrollableView ScrollableView(ScrollView, ListView, RecylerView)
     * @param isSlidingUp 슬라이딩 방향
     * @return 스크롤 포지션값
     */
    fun getScrollableViewScrollPosition(scrollableView: View?, isSlidingUp: Boolean): Int {
        if (scrollableView == null) return 0

        return when (scrollableView) {
            is ScrollView -> {
                // Sliding up asks for the distance from the top; otherwise it asks for the
                // distance left to the bottom. For example, child bottom 3000, height 1000 and
                // scrollY 1500 give 500.
                if (isSlidingUp) {
                    scrollableView.scrollY
                } else {
                    val child = scrollableView.getChildAt(0)
                    child.bottom - (scrollableView.height + scrollableView.scrollY)
                }
            }

            is ListView -> {
                if (scrollableView.childCount > 0) {
                    if (scrollableView.adapter == null) return 0
                    val itemHeight: Int
                    val firstVisiblePosition: Int
                    when (isSlidingUp) {
                        true -> {
                            // The rows above the first visible one are counted at this child's
                            // height, so height 200, position 3 and top -50 give 650.
                            val firstChild = scrollableView.getChildAt(0)
                            itemHeight = firstChild.height
                            firstVisiblePosition = scrollableView.firstVisiblePosition
                            (itemHeight * firstVisiblePosition) - firstChild.top
                        }

                        false -> {
                            val lastChild = scrollableView.getChildAt(scrollableView.childCount - 1)
                            itemHeight = lastChild.height
                            // This counts the rows below the last visible one; for example, 20
                            // items with last visible position 15 leave 4 rows. Each is counted at
                            // the last child's height.
                            firstVisiblePosition = scrollableView.adapter.count - scrollableView.lastVisiblePosition - 1
                            (itemHeight * firstVisiblePosition) + lastChild.bottom - scrollableView.bottom
                        }
                    }
                } else {
                    0
                }
            }

            is androidx.recyclerview.widget.RecyclerView -> {
                if (scrollableView.childCount > 0) {
                    if (scrollableView.adapter == null) return 0
                    val layoutManager = scrollableView.layoutManager
                    if (layoutManager != null) {
                        when (isSlidingUp) {
                            true -> {
                                val first = scrollableView.getChildAt(0)
                                // Decorated sizes include item decoration insets, so the estimate
                                // matches the spacing the layout manager uses.
                                val itemHeight = layoutManager.getDecoratedMeasuredHeight(first)
                                val firstVisiblePosition = scrollableView.getChildLayoutPosition(first)
                                itemHeight * firstVisiblePosition - layoutManager.getDecoratedTop(first)
                            }

                            false -> {
                                val last = scrollableView.getChildAt(scrollableView.childCount - 1)
                                val itemHeight = layoutManager.getDecoratedMeasuredHeight(last)
                                // A null adapter here counts as zero items.
                                val lastVisiblePosition = (scrollableView.adapter?.itemCount ?: 0) - scrollableView.getChildLayoutPosition(last) - 1
                                itemHeight * lastVisiblePosition + layoutManager.getDecoratedBottom(last) - scrollableView.bottom
                            }
                        }
                    } else {
                        0
                    }
                } else {
                    0
                }
            }

            else -> 0
        }
    }
}
