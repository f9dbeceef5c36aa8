package net.daum.android.webtoon.ui.search

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Starts the suggestions below the search box: the first row is pushed down to the bottom of
 * the line under the box.
 */
internal class SuggestItemDecoration(
        private val recyclerView: RecyclerView,
        private val fragment: SearchFragment
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (parent === recyclerView && parent.getChildAdapterPosition(view) == 0) {
            outRect.top = fragment.editTextBottom
        }
    }
}
