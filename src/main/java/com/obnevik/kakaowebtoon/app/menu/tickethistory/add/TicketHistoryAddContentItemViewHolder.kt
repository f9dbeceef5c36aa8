/*
 * Binds one added-ticket row: its texts, plus card styling that depends on the row's place in its
 * group and on its status. The full bind sets listeners, corners, top margin, divider and status
 * colours. The payload bind refreshes only text, divider and corners, and both binds fill text
 * through onBindCommon.
 */
package com.obnevik.kakaowebtoon.app.menu.tickethistory.add

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.jalvania.extensions.colorFromId
import com.jalvania.extensions.dpToPx
import com.jalvania.kakaowebtoon.databinding.TicketHistoryAddContentItemViewHolderBinding
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemBindingViewHolder
import com.obnevik.kakaowebtoon.app.menu.tickethistory.TicketHistoryAddClickHolder
import com.obnevik.kakaowebtoon.customview.setMarginTop
import com.obnevik.kakaowebtoon.customview.setMaterialDrawable
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.framework.repository.menu.tickethistory.add.TicketHistoryAddContentViewData

class TicketHistoryAddContentItemViewHolder(parent: ViewGroup,
                                            private val moreAddClickHolder: TicketHistoryAddClickHolder
) : BaseItemBindingViewHolder<TicketHistoryAddContentItemViewHolderBinding, TicketHistoryAddContentViewData>(
    TicketHistoryAddContentItemViewHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
) {
    override fun onBind(adapter: BaseItemAdapter<*>, item: TicketHistoryAddContentViewData, position: Int) {
        onBindCommon(item)
        // Listeners are reattached on every bind, so a recycled holder reports the item it now
        // shows.
        binding.title.setOnClickListener { moreAddClickHolder.onContentClick(item) }
        binding.addNum.setOnClickListener { moreAddClickHolder.onContentClick(item) }

        // Rows stack into one rounded card. With three rows, row 0 gets radii 12/0 and an 8dp top
        // margin, row 1 gets 0/0, and row 2 gets 0/12. A lone row gets 12/12.
        binding.contentContainerLayout.apply {
            setMaterialDrawable(
                topRadius = if (item.isFirst) 12f else 0f,
                bottomRadius = if (item.isLast) 12f else 0f,
                backgroundColor = resources.colorFromId(R.color.ticket_history_item_background_color))
            // Non-first rows are set back to 0, because a recycled view may still carry 8dp from
            // an earlier first row.
            this.setMarginTop(if (item.isFirst) 8f.dpToPx else 0f)
        }

        binding.dividerView.isVisible = !item.isLast

        // Refunded or expired rows show title, add count and cash in grey06. Otherwise each uses
        // its own colour, with cash in gold.
        binding.title.setTextColor(
            if (item.isRefunded || item.isExpired) binding.title.resources.colorFromId(
                R.color.grey06
            ) else binding.title.resources.colorFromId(R.color.ticket_history_content_title_color)
        )

        binding.addNum.setTextColor(
            if (item.isRefunded || item.isExpired) binding.addNum.resources.colorFromId(
                R.color.grey06
            ) else binding.addNum.resources.colorFromId(R.color.ticket_history_content_add_num_color)
        )

        binding.cash.setTextColor(
            if (item.isRefunded || item.isExpired) binding.cash.resources.colorFromId(
                R.color.grey06
            ) else binding.cash.resources.colorFromId(R.color.gold)
        )
    }

    /**
     * Leaves margin, colours and listeners as the other overload last set them on this view.
     */
    override fun onBind(data: TicketHistoryAddContentViewData, position: Int, payloads: MutableList<Any>) {
        super.onBind(data, position, payloads)
        onBindCommon(data)
        binding.contentContainerLayout.apply {
            setMaterialDrawable(
                topRadius = if (data.isFirst) 12f else 0f,
                bottomRadius = if (data.isLast) 12f else 0f,
                backgroundColor = resources.colorFromId(R.color.ticket_history_item_background_color))
        }
    }

    private fun onBindCommon(data: TicketHistoryAddContentViewData) {
        binding.title.text = data.title
        binding.cash.text = data.cash
        binding.addNum.text = data.addNum
        binding.date.text = data.date
        binding.cashState.text = data.cashState
        // Hidden on the last row so the card's bottom edge has no line.
        binding.dividerView.isVisible = !data.isLast
    }
}
