/*
 * Shows a notice row in the added-ticket list. Binding only styles its background.
 */
package com.obnevik.kakaowebtoon.app.menu.tickethistory.add

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.jalvania.kakaowebtoon.databinding.TicketHistoryAddNoticeItemViewHolderBinding
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemBindingViewHolder
import com.obnevik.kakaowebtoon.customview.setMaterialDrawable
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.framework.repository.menu.tickethistory.add.TicketHistoryAddNoticeViewData

class TicketHistoryAddNoticeItemViewHolder(parent: ViewGroup
) : BaseItemBindingViewHolder<TicketHistoryAddNoticeItemViewHolderBinding, TicketHistoryAddNoticeViewData>(
    TicketHistoryAddNoticeItemViewHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
) {
    /**
     * Neither item nor position is read, so every notice row looks the same: a 12f top radius,
     * square bottom corners and the item background colour. No text is set here.
     */
    override fun onBind(adapter: BaseItemAdapter<*>, item: TicketHistoryAddNoticeViewData, position: Int) {
        binding.noticeText.setMaterialDrawable(
            topRadius = 12f,
            backgroundColor = ContextCompat.getColor(binding.root.context, R.color.ticket_history_item_background_color))
    }
}
