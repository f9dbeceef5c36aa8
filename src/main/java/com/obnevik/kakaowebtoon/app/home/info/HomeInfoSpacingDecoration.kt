/*
 * Sets vertical spacing for the home info list. Every item gets 8dp below and no side margins, the
 * first item gets 4dp above, and the last gets 92dp below instead. A GONE first item gets no
 * offsets unless it is also the last.
 */
package com.obnevik.kakaowebtoon.app.home.info

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.jalvania.extensions.dpToPx

internal class HomeInfoSpacingDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Returns early, leaving outRect as passed, for views without a holder or when the adapter
        // is empty.
        val viewHolder = parent.findContainingViewHolder(view) ?: return

        val itemCount = parent.adapter?.itemCount ?: 0
        if (itemCount == 0) {
            return
        }

        val lastIndex = itemCount - 1
        // A NO_POSITION value of -1 matches neither the first nor the last case, so such a view
        // keeps the default offsets.
        val currentPos = viewHolder.bindingAdapterPosition

        val itemMarginLeft = 0
        val itemMarginRight = 0
        val itemSpace = 8.dpToPx
        val itemTopSpace = 4.dpToPx
        val lastItemMarginBottom = 92.dpToPx

        outRect.apply {
            left = itemMarginLeft
            right = itemMarginRight
            top = 0
            bottom = itemSpace
        }

        if (currentPos == 0) {
            val currentItemView = viewHolder.itemView
            if (currentItemView.visibility != View.GONE) {
                outRect.top = itemTopSpace // 최초 배너 요소 상단 margin
            } else {
                outRect.top = 0
                outRect.bottom = 0
            }
        }

        // 마지막 요소인 경우 하단 space 추가
        if (currentPos == lastIndex) {
            // With a single item, this overrides the zero bottom set above even when it is GONE.
            outRect.bottom = lastItemMarginBottom
        }
    }
}
