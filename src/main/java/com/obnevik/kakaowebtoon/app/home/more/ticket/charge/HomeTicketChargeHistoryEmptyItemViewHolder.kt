/*
 * Binds the empty-state row of the charge history list. The holder inflates its own layout into
 * the given parent without attaching it, and each bind copies the item's text into the single text
 * view. The adapter alone decides when this row appears in the list.
 */
package com.obnevik.kakaowebtoon.app.home.more.ticket.charge

import android.view.LayoutInflater
import android.view.ViewGroup
import com.jalvania.kakaowebtoon.databinding.HomeTicketChargeHistoryEmptyItemViewHolderBinding
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemBindingViewHolder
import com.obnevik.kakaowebtoon.framework.repository.home.more.chrage.HomeTicketChargeHistoryEmptyViewData

/**
 * Row shown when the charge history has no entries; the text comes from the item.
 */
class HomeTicketChargeHistoryEmptyItemViewHolder(
    parent: ViewGroup
) : BaseItemBindingViewHolder<HomeTicketChargeHistoryEmptyItemViewHolderBinding, HomeTicketChargeHistoryEmptyViewData>(
    HomeTicketChargeHistoryEmptyItemViewHolderBinding.inflate(
        LayoutInflater.from(parent.context), parent, false
    )
) {

    override fun onBind(
        adapter: BaseItemAdapter<*>,
        item: HomeTicketChargeHistoryEmptyViewData,
        position: Int
    ) {
        binding.emptyText.text = item.emptyText
    }
}
