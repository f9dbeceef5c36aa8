/*
 * Shows the placeholder row of the used-cash history list by copying the view data's emptyText
 * into a single text view. Only the full bind is overridden here, so partial payload updates fall
 * through to the base class.
 */
package com.obnevik.kakaowebtoon.app.menu.cashhistory.used.viewholder

import android.view.ViewGroup
import com.jalvania.kakaowebtoon.R
import com.jalvania.kakaowebtoon.databinding.CashHistoryEmptyItemViewHolderBinding
import com.obnevik.kakaowebtoon.app.base.BaseAdapter
import com.obnevik.kakaowebtoon.app.base.BaseDataBindingViewHolder
import com.obnevik.kakaowebtoon.framework.repository.ViewData
import com.obnevik.kakaowebtoon.framework.repository.menu.cashhistory.used.CashHistoryUsedEmptyViewData

class CashHistoryUsedEmptyItemViewHolder(parent: ViewGroup) : BaseDataBindingViewHolder<CashHistoryEmptyItemViewHolderBinding>(parent, R.layout.cash_history_empty_item_view_holder) {

    override fun onBind(adapter: BaseAdapter, data: ViewData, position: Int) {

        // The cast throws ClassCastException if any view data other than
        // CashHistoryUsedEmptyViewData reaches this holder.
        onBind(adapter, data as CashHistoryUsedEmptyViewData, position)
    }

    fun onBind(adapter: BaseAdapter, data: CashHistoryUsedEmptyViewData, position: Int) {

        binding.emptyTextView.text = data.emptyText
    }

}
