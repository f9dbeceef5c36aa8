/*
 * Binds the held-cash summary row on the cash history add screen. It fills the balance, purchased,
 * gift and expiry texts from CashHistoryAddHeldCashViewData. Taps on the add button and the
 * receipt link go to the click holder passed into the constructor. The layout is inflated once per
 * holder, while onBind restyles the row and resets its listeners on every bind.
 */
package com.obnevik.kakaowebtoon.app.menu.cashhistory.add

import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.jalvania.kakaowebtoon.databinding.CashHistoryAddHeldCashItemViewHolderBinding
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemBindingViewHolder
import com.obnevik.kakaowebtoon.app.menu.cashhistory.CashHistoryHeldCashClickHolder
import com.obnevik.kakaowebtoon.customview.setMaterialDrawable
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.env.common.KWRegion
import com.obnevik.kakaowebtoon.framework.repository.menu.cashhistory.add.CashHistoryAddHeldCashViewData

class CashHistoryAddHeldCashItemViewHolder(
    parent: ViewGroup,
    private val cashHistoryAddHeldCashClickHolder: CashHistoryHeldCashClickHolder
) : BaseItemBindingViewHolder<CashHistoryAddHeldCashItemViewHolderBinding, CashHistoryAddHeldCashViewData>(
    CashHistoryAddHeldCashItemViewHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
) {

    override fun onBind(
        adapter: BaseItemAdapter<*>,
        item: CashHistoryAddHeldCashViewData,
        position: Int
    ) {
        // The background is redrawn on every bind from 12f and the item background color, so a
        // recycled row always shows the same look.
        binding.root.setMaterialDrawable(
            12f,
            ContextCompat.getColor(binding.root.context, R.color.cash_history_item_bg_color)
        )
        // OR keeps the flags already set and adds underlining, so binding the same view again
        // changes nothing.
        binding.cashReceipt.paintFlags = binding.cashReceipt.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        // GONE removes the receipt link from the layout entirely outside the Korea region.
        binding.cashReceipt.visibility =
            if (KWRegion.isKorea()) View.VISIBLE else View.GONE

        binding.apply {
            myCashText.text = item.heldCash
            addCashTextView.text = item.cashPurchased
            giftCashTextView.text = item.cashGift
            expireInformationTextView.text = item.expireInformation

            // Setting the listeners again replaces the ones from the row's earlier binding, and
            // each tap passes the tapped view on to the click holder.
            addCashButtonTextView.setOnClickListener {
                cashHistoryAddHeldCashClickHolder.onAddClick(it)
            }

            cashReceipt.setOnClickListener {
                cashHistoryAddHeldCashClickHolder.onCashReceiptClick(it)
            }
        }
    }
}
