/*
 * Binds one purchasable cash package into a list row. It shows the cash amount, the currency
 * symbol, the sale price, an original price only for discount events, and an event name. Taps on
 * the cash button are forwarded to the supplied CashClickHolder with the bound item.
 */
package com.obnevik.kakaowebtoon.app.menu.cashadd

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.jalvania.kakaowebtoon.databinding.CashPurchaseFirstCashItemViewHolderBinding
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemBindingViewHolder
import com.obnevik.kakaowebtoon.customview.setMaterialDrawable
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.env.common.KWNumber
import com.obnevik.kakaowebtoon.framework.repository.menu.cashpurchase.CashPurchaseFirstCashViewData
import androidx.core.content.ContextCompat

class CashPurchaseFirstCashItemViewHolder(parent: ViewGroup, private val cashAddClickHolder: CashClickHolder)
    : BaseItemBindingViewHolder<CashPurchaseFirstCashItemViewHolderBinding, CashPurchaseFirstCashViewData>(
        CashPurchaseFirstCashItemViewHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)) {
    override fun onBind(adapter: BaseItemAdapter<*>, item: CashPurchaseFirstCashViewData, position: Int) {
        // The listener is replaced on every bind, so a recycled row always reports the item it
        // currently shows.
        binding.cashButton.setOnClickListener {
            cashAddClickHolder.onCashClick(item)
        }

        binding.root.setMaterialDrawable(12F, ContextCompat.getColor(binding.root.context, R.color.cash_add_cash_item_background_color))

        /**
         * 充值金额
         */
        binding.cashTextView.apply {
            text = this.resources.getString(R.string.common_cash_amount, KWNumber.formatToThousandCommaString(item.totalGiveAmount))
        }

        /**
         * 售价币种
         */
        binding.cashCurrencyTextView.apply {
            text = "${KWNumber.getCurrencySymbol(item.currency)} "
        }

        /**
         * 支付原价
         */
        binding.cashOriPriceTextView.apply {
            // eventType is a string compared with the enum name, so only "DISCOUNT" shows the
            // original price; "CASHBACK", any other value or a null payEvent hides the view with
            // GONE.
            if (item.payEvent?.eventType == EventType.DISCOUNT.name) {
                visibility = View.VISIBLE
                text = item.payEvent?.let {
                    KWNumber.priceFormatToThousandCommaString(it.originalPrice)
                } ?: ""
            } else {
                visibility = View.GONE
            }
        }

        /**
         * 售价
         */
        binding.cashPriceTextView.apply {
            text = KWNumber.priceFormatToThousandCommaString(item.price)
        }

        /**
         * 额外的信息
         */
        binding.cashInfoTextView.apply {
            // When payEvent or eventName is null, the text is not assigned, so the view keeps
            // whatever it showed before.
            item.payEvent?.eventName?.apply {
                text = this
            }
        }
    }
}
