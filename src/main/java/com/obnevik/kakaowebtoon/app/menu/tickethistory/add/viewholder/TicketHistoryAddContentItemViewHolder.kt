/*
 * Binds one ticket history row: the row data and click holder go to the data-binding layout, the
 * container background is shaped by where the row sits in its group, and the title, count and cash
 * text turn grey when the row is refunded or expired. The payload bind refreshes only data,
 * background and divider, so other views keep their last full-bind state.
 */
package com.obnevik.kakaowebtoon.app.menu.tickethistory.add.viewholder

import android.view.ViewGroup

import androidx.core.view.isVisible

import com.jalvania.kakaowebtoon.R
import com.jalvania.kakaowebtoon.databinding.TicketHistoryAddContentItemViewHolderBinding
import com.obnevik.kakaowebtoon.app.base.BaseAdapter
import com.obnevik.kakaowebtoon.app.base.BaseDataBindingViewHolder
import com.obnevik.kakaowebtoon.app.menu.tickethistory.TicketHistoryAddClickHolder
import com.obnevik.kakaowebtoon.customview.setMarginTop
import com.obnevik.kakaowebtoon.customview.setMaterialDrawable
import com.obnevik.kakaowebtoon.env.R as EnvR
import com.obnevik.kakaowebtoon.framework.repository.menu.tickethistory.add.TicketHistoryAddContentViewData
import com.obnevik.kakaowebtoon.util.dpToPx
import com.jalvania.extensions.colorFromId

class TicketHistoryAddContentItemViewHolder(parent: ViewGroup, private val moreAddClickHolder: TicketHistoryAddClickHolder) : BaseDataBindingViewHolder<TicketHistoryAddContentItemViewHolderBinding, TicketHistoryAddContentViewData>(parent, R.layout.ticket_history_add_content_item_view_holder) {

    override fun onBind(adapter: BaseAdapter, data: TicketHistoryAddContentViewData, position: Int) {
        binding.data = data
        binding.clickHolder = moreAddClickHolder

        // The pair holds the background colour and two radii: 12 for the first argument only on a
        // first row, and 12 for the second only on a last row. A lone row gets (12, 12) and a
        // middle row gets (0, 0).
        val (containerBgColor, radius) = binding.contentContainerLayout.run {
            resources.colorFromId(EnvR.color.ticket_history_item_background_color) to ((if (data.isFirst) 12 else 0) to (if (data.isLast) 12 else 0))
        }
        binding.contentContainerLayout.setMaterialDrawable(radius.first, radius.second, containerBgColor)
        // Only the first row gets an 8 dp top margin. Other rows are set to 0 explicitly, so a
        // recycled view drops any earlier margin.
        binding.contentContainerLayout.setMarginTop(if (data.isFirst) 8f.dpToPx else 0f)
        binding.dividerView.isVisible = !data.isLast

        binding.title.setTextColor(
            (when {
                // Refunded or expired rows use grey06. The same rule repeats for addNum and cash,
                // so the whole row greys together.
                data.isRefunded || data.isExpired -> binding.title.resources.colorFromId(EnvR.color.grey06)
                else -> binding.title.resources.colorFromId(EnvR.color.ticket_history_content_title_color)
            })
        )


        binding.addNum.setTextColor(
            (when {
                data.isRefunded || data.isExpired -> binding.addNum.resources.colorFromId(EnvR.color.grey06)
                else -> binding.addNum.resources.colorFromId(EnvR.color.ticket_history_content_add_num_color)
            })
        )


        binding.cash.setTextColor(
            (when {
                data.isRefunded || data.isExpired -> binding.cash.resources.colorFromId(EnvR.color.grey06)
                else -> binding.cash.resources.colorFromId(EnvR.color.gold)
            })
        )
    }

    /**
     * This payload bind leaves the click holder, top margin and text colours untouched, so they
     * keep whatever the last full onBind set.
     */
    override fun onBind(data: TicketHistoryAddContentViewData, position: Int, payloads: MutableList<Any>) {
        super.onBind(data, position, payloads)
        binding.data = data
        val containerBgColor = binding.contentContainerLayout.run {
            resources.colorFromId(EnvR.color.ticket_history_item_background_color)
        }
        binding.contentContainerLayout.setMaterialDrawable(if (data.isFirst) 12 else 0, if (data.isLast) 12 else 0, containerBgColor)
        binding.dividerView.isVisible = !data.isLast
    }
}
