/*
 * Binds the held-cash summary row of the cash top-up history list. The view data and the
 * CashHistoryHeldCashClickHolder are handed to the data binding as data and clickHolder for the
 * layout to use, and the cash receipt text is styled here in code.
 */
package com.obnevik.kakaowebtoon.app.menu.cashhistory.add.viewholder

import android.graphics.Paint
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.jalvania.kakaowebtoon.R.layout
import com.jalvania.kakaowebtoon.databinding.CashHistoryAddHeldCashItemViewHolderBinding
import com.obnevik.kakaowebtoon.app.base.BaseAdapter
import com.obnevik.kakaowebtoon.app.base.BaseDataBindingViewHolder
import com.obnevik.kakaowebtoon.app.menu.cashhistory.CashHistoryHeldCashClickHolder
import com.obnevik.kakaowebtoon.env.common.KWRegion
import com.obnevik.kakaowebtoon.framework.repository.menu.cashhistory.add.CashHistoryAddHeldCashViewData

/**
 * 현금 충전 내역 보유 현금 아이템 뷰홀더
 */
class CashHistoryAddHeldCashItemViewHolder(
    parent: ViewGroup,
    private val cashHistoryAddHeldCashClickHolder: CashHistoryHeldCashClickHolder
) : BaseDataBindingViewHolder<CashHistoryAddHeldCashItemViewHolderBinding, CashHistoryAddHeldCashViewData>(
    parent,
    layout.cash_history_add_held_cash_item_view_holder
) {


    override fun onBind(adapter: BaseAdapter, data: CashHistoryAddHeldCashViewData, position: Int) {
        binding.data = data
        binding.clickHolder = cashHistoryAddHeldCashClickHolder

        binding.cashReceipt.apply {
            // The underline is added on every bind and never removed, while visibility is reset
            // each time, so the cash receipt link appears only when the region check reports
            // Korea.
            paintFlags = binding.cashReceipt.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            isVisible = KWRegion.isKorea()
        }
    }
}
