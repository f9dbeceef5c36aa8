/*
 * Computes vertical offsets for ticket list rows: an 8dp bottom gap except for top, charge and use
 * rows, a 4dp top gap on the first row, and 92dp below the last row.
 */
package com.obnevik.kakaowebtoon.app.home.ticket

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.jalvania.extensions.dpToPx

internal class HomeTicketItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val holder = parent.findContainingViewHolder(view) ?: return
        val itemCount = (parent.adapter?.itemCount ?: 0)
        if (itemCount == 0) return
        val position = holder.bindingAdapterPosition
        outRect.left = 0
        outRect.top = 0
        outRect.right = 0
        outRect.bottom = if(holder !is HomeTicketListTopItemViewHolder &&
            holder !is HomeTicketChargeItemViewHolder &&
            holder !is HomeTicketUseItemViewHolder) 8.dpToPx else 0

        if (position == 0) {
            //최상단 공백
            if (holder.itemView.visibility != View.GONE) {
                outRect.top = 4.dpToPx
            } else {
                //숨김상태면 Offset 초기화
                outRect.top = 0
                // A GONE first row gets no offsets at all, so it leaves no gap.
                outRect.bottom = 0
            }
        }
        
        // Checked last, so it overrides the first row's bottom when only one item exists.
        if (position == itemCount - 1) {
            outRect.bottom = 92.dpToPx
        }
    }
}
