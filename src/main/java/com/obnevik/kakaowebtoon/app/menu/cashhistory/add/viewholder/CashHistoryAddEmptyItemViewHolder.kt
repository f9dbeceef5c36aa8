/*
 * Shows the placeholder row of the cash top-up history list by copying the empty-state text from
 * CashHistoryAddEmptyViewData into its single text view.
 */
package com.obnevik.kakaowebtoon.app.menu.cashhistory.add.viewholder

import android.view.ViewGroup
import com.jalvania.kakaowebtoon.R.layout
import com.jalvania.kakaowebtoon.databinding.CashHistoryEmptyItemViewHolderBinding
import com.obnevik.kakaowebtoon.app.base.BaseAdapter
import com.obnevik.kakaowebtoon.app.base.BaseDataBindingViewHolder
import com.obnevik.kakaowebtoon.framework.repository.menu.cashhistory.add.CashHistoryAddEmptyViewData

/**
 * 현금 충전 내역 비어있는 경우 뷰홀더
 */
class CashHistoryAddEmptyItemViewHolder(parent: ViewGroup) :
    BaseDataBindingViewHolder<CashHistoryEmptyItemViewHolderBinding, CashHistoryAddEmptyViewData>(
        parent,
        layout.cash_history_empty_item_view_holder
    ) {

    /**
     * Binding sets only the message text; this holder wires no clicks and does not override the
     * payload bind.
     */
    override fun onBind(adapter: BaseAdapter, data: CashHistoryAddEmptyViewData, position: Int) {
        binding.emptyTextView.text = data.emptyText
    }
}
