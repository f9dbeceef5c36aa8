/*
 * Binds one used-ticket history row: the layout gets the row data and click holder, the container
 * background gets rounded ends from the row's first/last flags, the newbie badge shows only for
 * newbie rows, and the divider hides on the last row. The payload bind refreshes data, background
 * and divider, but leaves the click holder and badge as the last full bind set them.
 */
package com.obnevik.kakaowebtoon.app.menu.tickethistory.used.viewholder

import android.view.View
import android.view.ViewGroup

import androidx.core.view.isVisible

import com.jalvania.kakaowebtoon.R
import com.jalvania.kakaowebtoon.databinding.TicketHistoryUsedContentItemViewHolderBinding
import com.obnevik.kakaowebtoon.app.base.BaseAdapter
import com.obnevik.kakaowebtoon.app.base.BaseDataBindingViewHolder
import com.obnevik.kakaowebtoon.app.menu.tickethistory.TicketHistoryUsedClickHolder
import com.obnevik.kakaowebtoon.customview.setMaterialDrawable
import com.obnevik.kakaowebtoon.env.R as EnvR
import com.obnevik.kakaowebtoon.framework.repository.menu.tickethistory.used.TicketHistoryUsedContentViewData
import com.jalvania.extensions.colorFromId

class TicketHistoryUsedContentItemViewHolder(parent: ViewGroup, private val clickHolder: TicketHistoryUsedClickHolder) : BaseDataBindingViewHolder<TicketHistoryUsedContentItemViewHolderBinding, TicketHistoryUsedContentViewData>(parent, R.layout.ticket_history_used_content_item_view_holder) {

    override fun onBind(adapter: BaseAdapter, data: TicketHistoryUsedContentViewData, position: Int) {
        binding.data = data
        binding.clickHolder = clickHolder
        // This uses the same shape rule as the add list: 12 for the first radius argument on a
        // first row and 12 for the second on a last row, so a lone row gets (12, 12).
        val (containerBgColor, radius) = binding.contentContainerLayout.run {
            resources.colorFromId(EnvR.color.ticket_history_item_background_color) to ((if (data.isFirst) 12 else 0) to (if (data.isLast) 12 else 0))
        }
        binding.contentContainerLayout.setMaterialDrawable(radius.first, radius.second, containerBgColor)
        // Both branches set the visibility, so a recycled view never keeps a badge from an earlier
        // row.
        if(data.isNewbie) {
            binding.newBie.visibility = View.VISIBLE
        } else binding.newBie.visibility = View.GONE
        binding.dividerView.isVisible = !data.isLast
    }

    override fun onBind(data: TicketHistoryUsedContentViewData, position: Int, payloads: MutableList<Any>) {
        super.onBind(data, position, payloads)
        binding.data = data
        val containerBgColor = binding.contentContainerLayout.run {
            resources.colorFromId(EnvR.color.ticket_history_item_background_color)
        }
        binding.contentContainerLayout.setMaterialDrawable(if (data.isFirst) 12 else 0, if (data.isLast) 12 else 0, containerBgColor)
        binding.dividerView.isVisible = !data.isLast
    }
}
