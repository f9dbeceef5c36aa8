package com.obnevik.kakaowebtoon.app.main.gidamoo

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.jalvania.extensions.dpToPx

/**
 * The gap under each row of the wait-for-free list; the last row has none.
 */
class GidamooItemDecoration : RecyclerView.ItemDecoration() {
    private val rowGap = 2.dpToPx

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position < 0) return
        val count = parent.adapter?.itemCount ?: 0
        outRect.bottom = if (position < count - 1) rowGap else 0
    }
}
