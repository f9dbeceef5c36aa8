/*
 * Binds the first-purchase cash card, which stands above the regular package rows, from a
 * CashAddFirstCashViewData. Its button sends the item through the same CashClickHolder as the
 * regular rows. The card shows the amount, currency symbol, price, an original price for DISCOUNT
 * events, and the event name.
 */
package com.obnevik.kakaowebtoon.app.menu.cashadd

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.jalvania.kakaowebtoon.databinding.CashPurchaseFirstCashItemViewHolderBinding
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemBindingViewHolder
import com.obnevik.kakaowebtoon.customview.setMaterialDrawable
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.env.common.KWNumber
import com.obnevik.kakaowebtoon.framework.repository.menu.cashadd.CashAddFirstCashViewData

internal class CashAddFirstCashItemViewHolder(parent: ViewGroup, private val cashAddClickHolder: CashClickHolder) : BaseItemBindingViewHolder<CashPurchaseFirstCashItemViewHolderBinding, CashAddFirstCashViewData>(
    CashPurchaseFirstCashItemViewHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
) {

    override fun onBind(adapter: BaseItemAdapter<*>, item: CashAddFirstCashViewData, position: Int) {

        binding.cashButton.setOnClickListener {
            cashAddClickHolder.onCashClick(item)
        }

        binding.root.apply {
            // A single 12f radius rounds every corner, because this card stands alone rather than
            // joining a run of rows.
            setMaterialDrawable(12f,
                ContextCompat.getColor(binding.root.context, R.color.cash_add_cash_item_background_color))
        }

        binding.apply {
            cashTextView.apply {
                text = resources.getString(
                    R.string.common_cash_amount,
                    KWNumber.formatToThousandCommaString(item.totalGiveAmount)
                )
            }

            cashCurrencyTextView.apply {
                text = KWNumber.getCurrencySymbol(item.currency)+" "
            }

            cashPriceTextView.apply {
                text=KWNumber.priceFormatToThousandCommaString(item.price)
            }

            cashOriPriceTextView.apply {
                // This follows the same rule as the regular rows: the original price is visible
                // only when the event type is DISCOUNT.
                if (item.payEvent?.eventType == "DISCOUNT") {
                    visibility = View.VISIBLE
                    text = item.payEvent?.let { payEvent -> KWNumber.priceFormatToThousandCommaString(payEvent.originalPrice) } ?: ""
                } else {
                    visibility = View.GONE
                }
            }

            cashInfoTextView.apply {
                // Text is assigned only when both payEvent and eventName are non-null. Otherwise
                // this bind leaves the view as it was.
                item.payEvent?.let { payEvent ->
                    payEvent.eventName?.let {
                        text = it
                    }
                }
            }
        }
    }
}
