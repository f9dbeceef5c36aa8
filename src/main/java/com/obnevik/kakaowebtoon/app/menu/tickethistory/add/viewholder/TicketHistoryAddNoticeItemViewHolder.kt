/*
 * Shows the notice row of the ticket history list. The layout comes from its resource and takes no
 * per-row data, so this holder only gives the adapter a view for that row type.
 */
package com.obnevik.kakaowebtoon.app.menu.tickethistory.add.viewholder

import android.view.ViewGroup

import com.jalvania.kakaowebtoon.R
import com.jalvania.kakaowebtoon.databinding.TicketHistoryAddNoticeItemViewHolderBinding
import com.obnevik.kakaowebtoon.app.base.BaseAdapter
import com.obnevik.kakaowebtoon.app.base.BaseDataBindingViewHolder
import com.obnevik.kakaowebtoon.framework.repository.menu.tickethistory.add.TicketHistoryAddNoticeViewData

class TicketHistoryAddNoticeItemViewHolder(parent: ViewGroup) : BaseDataBindingViewHolder<TicketHistoryAddNoticeItemViewHolderBinding, TicketHistoryAddNoticeViewData>(parent, R.layout.ticket_history_add_notice_item_view_holder) {

    override fun onBind(adapter: BaseAdapter, data: TicketHistoryAddNoticeViewData, position: Int) {
        // the notice layout is static, nothing to bind
    }
}
