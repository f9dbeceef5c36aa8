/*
 * Binds the EMPTY row type by inflating its binding and copying the view data's emptyText into its
 * single text view.
 */
package com.obnevik.kakaowebtoon.app.menu.cashhistory.used

import android.view.LayoutInflater
import android.view.ViewGroup
import com.jalvania.kakaowebtoon.databinding.CashHistoryEmptyItemViewHolderBinding
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemBindingViewHolder
import com.obnevik.kakaowebtoon.framework.repository.menu.cashhistory.used.CashHistoryUsedEmptyViewData

class CashHistoryUsedEmptyItemViewHolder(
    parent: ViewGroup
) : BaseItemBindingViewHolder<CashHistoryEmptyItemViewHolderBinding, CashHistoryUsedEmptyViewData>(
    CashHistoryEmptyItemViewHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)

) {

    override fun onBind(
        adapter: BaseItemAdapter<*>,
        item: CashHistoryUsedEmptyViewData,
        position: Int
    ) {
        binding.emptyTextView.apply {
            // The text arrives fully composed in the view data, so each bind only replaces this
            // text.
            text = item.emptyText
        }
    }
}
