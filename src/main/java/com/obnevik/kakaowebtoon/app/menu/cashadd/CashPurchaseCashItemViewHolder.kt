/*
 * Binds one purchasable cash package row with its amount, currency and price. It also shows
 * optional payback text, a badge and an original price, all taken from the item's payEvent and
 * markType. Tapping the cash button passes the item to the shared CashClickHolder. The isFirstItem
 * and isLastItem flags shape the row's background, top margin and divider, so consecutive rows
 * form one block.
 */
package com.obnevik.kakaowebtoon.app.menu.cashadd

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.jalvania.extensions.colorFromId
import com.jalvania.extensions.dpToPx
import com.jalvania.kakaowebtoon.databinding.CashPurchaseItemViewHolderBinding
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemBindingViewHolder
import com.obnevik.kakaowebtoon.customview.setMarginTop
import com.obnevik.kakaowebtoon.customview.setMaterialDrawable
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.env.common.KWNumber
import com.obnevik.kakaowebtoon.env.common.KWString
import com.obnevik.kakaowebtoon.framework.repository.menu.cashpurchase.CashPurchaseItemViewData

class CashPurchaseCashItemViewHolder(
    parent: ViewGroup,
    private val cashAddClickHolder: CashClickHolder
) : BaseItemBindingViewHolder<CashPurchaseItemViewHolderBinding, CashPurchaseItemViewData>(
    CashPurchaseItemViewHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
) {
    override fun onBind(adapter: BaseItemAdapter<*>, item: CashPurchaseItemViewData, position: Int) {
        binding.cashButton.run {
            setOnClickListener { cashAddClickHolder.onCashClick(item) }
        }
        binding.cashAddItemContainerLayout.run {
            // The first argument is 12f only for the first row and the second only for the last
            // row. Middle rows pass 0f for both, and a single-row group passes 12f twice.
            setMaterialDrawable(
                if (item.isFirstItem) 12f else 0f,
                if (item.isLastItem) 12f else 0f,
                resources.colorFromId(R.color.cash_add_cash_item_background_color))
            setMarginTop(
                if (!item.isFirstItem || !item.hasFirstCashViewData) (layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin?.toFloat() ?: 0f
                else 18f.dpToPx
            )
        }
        binding.cashTextView.run {
            text = context.resources.getString(R.string.common_cash_amount, KWNumber.formatToThousandCommaString(item.totalGiveAmount))
        }
        binding.cashCurrencyTextView.run {
            // The trailing space separates the symbol from the price shown in the next text view.
            text = "${KWNumber.getCurrencySymbol(item.currency)} "
        }
        binding.cashPriceTextView.run {
            text = KWNumber.priceFormatToThousandCommaString(item.price)
        }
        item.payEvent?.let {
            binding.cashInfoTextView.run {
                // Only CASHBACK events show text here. FIXED_AMOUNT fills the payback string with
                // giveAmount and the event amount, and BY_RATIO shows the ratio times 100 as a
                // percent. Any other event type or amount type hides the view.
                when (it.eventType) {
                    "CASHBACK" -> when(it.amountType) {
                        "FIXED_AMOUNT" -> {
                            visibility = View.VISIBLE
                            text = KWString.getAppliedSpannableString(
                                context,
                                R.string.cash_add_payback,
                                KWNumber.formatToThousandCommaString(item.giveAmount),
                                KWNumber.formatToThousandCommaString(it.amount)
                            )
                        }
                        "BY_RATIO" -> {
                            visibility = View.VISIBLE
                            text = "${it.ratio * 100} %"
                        }
                        else -> visibility = View.GONE
                    }
                    else -> visibility = View.GONE
                }
            }

        }
        binding.recommendTextView.run {
            // POPULAR and RECOMMEND each show their own badge string, and any other or null
            // markType hides the badge.
            when (item.markType) {
                "POPULAR" -> {
                    visibility = View.VISIBLE
                    setText(R.string.cash_add_item_badge_popular)
                }
                "RECOMMEND" -> {
                    visibility = View.VISIBLE
                    setText(R.string.cash_add_item_badge_recommend)
                }
                else -> visibility = View.GONE
            }
        }
        binding.cashOriPriceTextView.run {
            // The pre-discount price is shown only for DISCOUNT events.
            if (item.payEvent?.eventType == "DISCOUNT") {
                visibility = View.VISIBLE
                text = item.payEvent?.let { KWNumber.priceFormatToThousandCommaString(it.originalPrice) } ?: ""
            } else {
                visibility = View.GONE
            }
        }
        binding.underLine.run {
            // The last row of the group has no divider.
            visibility = if (item.isLastItem) View.GONE else View.VISIBLE
        }
    }
}
