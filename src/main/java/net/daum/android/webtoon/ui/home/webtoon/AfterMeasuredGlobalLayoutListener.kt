/*
 * Sizes the webtoon home grid once the RecyclerView has a measured size. The list width divided by
 * the item width gives the column count. If at least three columns fit, that count goes to the
 * fragment's span settings, and the leftover width centres the grid.
 */
package net.daum.android.webtoon.ui.home.webtoon

import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import net.daum.android.webtoon.R
import net.daum.android.webtoon.framework.util.getDipToPx

class AfterMeasuredGlobalLayoutListener(private val view:View, private val fragment: WebtoonHomeFragment): ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        if (view.measuredWidth > 0 && view.measuredHeight > 0) {
            // Removed first so this runs once, on the first layout with a nonzero size.
            view.viewTreeObserver.removeOnGlobalLayoutListener(this)
            view as RecyclerView
            val containerWidth = view.measuredWidth
            val itemWidth = view.resources.getDimensionPixelSize(R.dimen.webtoon_home_list_item_width)
            val columnCount = containerWidth / itemWidth
            if (columnCount >= 3) {
                fragment.spanCount = columnCount
                fragment.mAdapter.spanSize = columnCount
                fragment.mLayoutManager.spanCount = columnCount
                // For example, a width of 1080 and an item width of 320 give 3 columns and (1080 -
                // 960) / 2 = 60 px per side.
                fragment.mLeftRightPadding = (containerWidth - (itemWidth * columnCount)) / 2

                val res = view.resources
                val newExtraNoticePadding = res.getDipToPx(9.0f).toInt()
                fragment.view?.findViewById<FrameLayout>(R.id.id_notice_container)?.run {
                    // The notice row takes the grid's side padding, less 9 dp on each side.
                    setPadding(fragment.mLeftRightPadding - newExtraNoticePadding, 0, fragment.mLeftRightPadding - newExtraNoticePadding, 0)
                }
            }
        }
    }
}
