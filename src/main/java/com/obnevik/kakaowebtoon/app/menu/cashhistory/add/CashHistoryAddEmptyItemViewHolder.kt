/*
 * Binds the empty-state row of the added-cash history: a single text view shows the view data's
 * emptyText. There is no click handler and nothing to release on recycle.
 */
package com.obnevik.kakaowebtoon.app.menu.cashhistory.add

import android.view.LayoutInflater
import android.view.ViewGroup
import com.jalvania.kakaowebtoon.databinding.CashHistoryEmptyItemViewHolderBinding
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemBindingViewHolder
import com.obnevik.kakaowebtoon.framework.repository.menu.cashhistory.add.CashHistoryAddEmptyViewData

class CashHistoryAddEmptyItemViewHolder(
    parent: ViewGroup
) : BaseItemBindingViewHolder<CashHistoryEmptyItemViewHolderBinding, CashHistoryAddEmptyViewData>(
    CashHistoryEmptyItemViewHolderBinding.inflate(
        LayoutInflater.from(parent.context), parent, false
    )
) {

    override fun onBind(
        adapter: BaseItemAdapter<*>,
        item: CashHistoryAddEmptyViewData,
        position: Int
    ) {
        binding.emptyTextView.text = item.emptyText
    }
}
