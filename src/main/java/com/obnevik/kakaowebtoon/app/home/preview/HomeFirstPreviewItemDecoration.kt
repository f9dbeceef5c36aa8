/*
 * Adds spacing around the preview list's item at adapter position 0 only: 4dp above, 11dp on each
 * side and 8dp below, unless that item is GONE. Every other item gets zero offsets.
 */
package com.obnevik.kakaowebtoon.app.home.preview

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.jalvania.extensions.dpToPx

/**
 * ItemDecoration class for [HomeFirstPreviewFragment]
 */
class HomeFirstPreviewItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // A view with no containing view holder makes the method return before outRect is touched.
        val viewHolder = parent.findContainingViewHolder(view) ?: return
        val itemCount = parent.adapter?.itemCount ?: 0
        // A missing or empty adapter also returns before the sides are reset.
        if (itemCount == 0) return
        val adapterPosition = viewHolder.bindingAdapterPosition

        outRect.top = 0
        outRect.left = 0
        outRect.right = 0
        outRect.bottom = 0

        if (adapterPosition == 0) {
            // A hidden first item takes no space, so all its offsets stay zero.
            if (viewHolder.itemView.visibility == View.GONE) {
                outRect.top = 0
                outRect.bottom = 0
            } else {
                outRect.top = 4.dpToPx
                outRect.left = 11.dpToPx
                // Right mirrors left, so both sides get 11dp.
                outRect.right = outRect.left
                outRect.bottom = 8.dpToPx
            }
        }

    }
}
