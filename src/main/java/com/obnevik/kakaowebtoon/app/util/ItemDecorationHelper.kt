/*
 * Builds a grid item decoration that centres content no wider than contentMaxWidth and splits a
 * divider between neighbouring cells. Items on the outer columns get the horizontal padding plus
 * any surplus width, while inner edges get half the divider on each side. Each item also gets a
 * full divider's height of space below it.
 */
package com.obnevik.kakaowebtoon.app.util

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.ExGridLayoutManager
import androidx.recyclerview.widget.RecyclerView

object ItemDecorationHelper {

    /**
     * isSkipOffset lets callers leave chosen positions with no offsets at all, for example
     * full-width headers.
     */
    fun getExGridLayoutManagerItemDecoration(
        contentMaxWidth: Int, paddingHorizontal: Int, spanCount: Int, dividerHalfWidth: Int, isSkipOffset: ((position: Int) -> Boolean)? = null
    ): RecyclerView.ItemDecoration {
        return object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                val position = parent.getChildAdapterPosition(view)
                // Items without an adapter position (such as ones being removed) and views that
                // are not VISIBLE keep zero offsets.
                if (position < 0) return
                if (view.visibility != View.VISIBLE) return
                if (null != isSkipOffset && isSkipOffset.invoke(position)) {
                    return
                }
                // This cast fails if the items are not laid out with ExGridLayoutManager params.
                val lp: ExGridLayoutManager.LayoutParams = view.layoutParams as ExGridLayoutManager.LayoutParams
                val spanSize = lp.spanSize
                val spanIndex = lp.spanIndex
                // Gets the total width of recyclerView
                val totalWidth = parent.measuredWidth
                // Half of the width beyond the content limit goes on each side. With a width of
                // 1200, a max of 800 and padding of 16, each outer side gets 216. When the list is
                // narrower than the max, only the padding is used.
                val underAvailableRealWidth = ((totalWidth - contentMaxWidth) / 2)
                val mainSpace = if (underAvailableRealWidth <= 0) {
                    paddingHorizontal
                } else {
                    paddingHorizontal + underAvailableRealWidth
                }
                // isLeft means the item has a neighbour on its left, and isRight a neighbour on
                // its right. With 3 spans, an item at index 0 with size 1 gets 216 on the left and
                // half the divider on the right.
                val isLeft = spanIndex != 0
                val isRight = spanCount != spanIndex + spanSize
                outRect.left = if (isLeft) dividerHalfWidth else mainSpace
                outRect.right = if (isRight) dividerHalfWidth else mainSpace
                // Twice the half width makes the vertical gap equal to the horizontal gap, which
                // is two halves between neighbours.
                outRect.bottom = dividerHalfWidth * 2
            }
        }
    }
}
