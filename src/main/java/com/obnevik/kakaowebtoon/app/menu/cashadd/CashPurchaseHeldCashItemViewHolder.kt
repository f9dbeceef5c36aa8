/*
 * Binds the user's held cash into a list row, formatting the total with thousand separators inside
 * the shared cash-amount string and showing an auto-pay marker only while auto-pay is in use.
 */
package com.obnevik.kakaowebtoon.app.menu.cashadd

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.jalvania.kakaowebtoon.databinding.CashPurchaseHeldCashItemViewHolderBinding
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemBindingViewHolder
import com.obnevik.kakaowebtoon.customview.setMaterialDrawable
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.env.common.KWNumber
import com.obnevik.kakaowebtoon.framework.repository.menu.cashpurchase.CashPurchaseHeldCashViewData
import androidx.core.content.ContextCompat

class CashPurchaseHeldCashItemViewHolder(parent: ViewGroup)
    : BaseItemBindingViewHolder<CashPurchaseHeldCashItemViewHolderBinding, CashPurchaseHeldCashViewData>(
        CashPurchaseHeldCashItemViewHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)) {
    override fun onBind(adapter: BaseItemAdapter<*>, data: CashPurchaseHeldCashViewData, position: Int) {
        // The background is redrawn on each bind with the same 12F value and color used by the
        // first-cash row.
        binding.root.setMaterialDrawable(12F, ContextCompat.getColor(binding.root.context, R.color.cash_add_cash_item_background_color))
        binding.cashHeld.apply {
            text = this.resources.getString(R.string.common_cash_amount, KWNumber.priceFormatToThousandCommaString(data.totalAmount))
        }
        // These three views are toggled together from one flag; false makes them GONE, so the row
        // collapses instead of leaving blank space.
        binding.cashPassVipTextView.isVisible = data.isAutoPayInUse
        binding.cashPassVipCenterLine.isVisible = data.isAutoPayInUse
        binding.cashPassVipInUseTextView.isVisible = data.isAutoPayInUse
    }
}
