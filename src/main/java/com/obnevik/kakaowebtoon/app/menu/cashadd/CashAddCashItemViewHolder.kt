/*
 * Binds one cash-package row in the cash-add list from a CashAddItemViewData. The purchase button
 * reports the bound item to the shared CashClickHolder. The background and divider depend on the
 * item's first and last flags, so that consecutive rows look like one rounded card. Amount,
 * currency, price, pay-event text, badge and original-price views are filled on each bind, with
 * their visibility chosen from the item.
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
import com.obnevik.kakaowebtoon.framework.repository.menu.cashadd.CashAddItemViewData

internal class CashAddCashItemViewHolder(parent: ViewGroup,private val cashAddClickHolder: CashClickHolder) : BaseItemBindingViewHolder<CashPurchaseItemViewHolderBinding, CashAddItemViewData>(
    CashPurchaseItemViewHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
) {

    override fun onBind(adapter: BaseItemAdapter<*>, item: CashAddItemViewData, position: Int) {

        // The listener is set again on every bind, so a click on a recycled holder reports the
        // item it currently shows and not an earlier one.
        binding.cashButton.setOnClickListener {
            cashAddClickHolder.onCashClick(item)
        }

        with(binding.cashAddItemContainerLayout) {

            // For three rows in a run, the first gets a 12f top radius, the middle one none, and
            // the last a 12f bottom radius. A single row that is both first and last is rounded on
            // all four corners.
            val topRadius = if (item.isFirstItem) 12f else 0f
            val bottomRadius = if (item.isLastItem) 12f else 0f

            setMaterialDrawable(topRadius,
                bottomRadius,
                resources.colorFromId(R.color.cash_add_cash_item_background_color))

            // 첫 충전 카드 바로 아래의 첫 아이템은 상단 여백 18dp, 그 외에는 기존 여백 유지
            val marginTop =  if(item.isFirstItem && item.hasFirstCashViewData) {
                18f.dpToPx
            } else {
                (this.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin?.toFloat() ?: 0f
            }

            // The value is in pixels on both paths: 18 dp is converted by dpToPx, while the
            // fallback re-applies the current topMargin, or 0 when the layout params are not
            // MarginLayoutParams.
            setMarginTop(marginTop)
        }

        binding.apply {
            cashTextView.apply {
                // totalGiveAmount is formatted with thousand separators (12000 becomes "12,000")
                // and inserted into the common cash-amount string.
                text = resources.getString(R.string.common_cash_amount,
                    KWNumber.formatToThousandCommaString(item.totalGiveAmount))
            }

            cashCurrencyTextView.apply {
                // The trailing space keeps the currency symbol apart from the price shown in the
                // next view.
                text = KWNumber.getCurrencySymbol(item.currency)+" "
            }

            cashPriceTextView.apply {
                text=KWNumber.priceFormatToThousandCommaString(item.price)
            }

            cashInfoTextView.apply {
                // Only CASHBACK events show this view. FIXED_AMOUNT fills cash_add_payback with
                // giveAmount and the event amount. BY_RATIO shows a percentage. Any other amount
                // type or event type hides the view, and when payEvent is null nothing is assigned
                // here.
                item.payEvent?.let {
                    if (it.eventType == "CASHBACK") {
                        if (it.amountType == "FIXED_AMOUNT") {
                            visibility = View.VISIBLE

                                //<giveAmount> + <amount> 페이백 문구
                            text = KWString.getAppliedSpannableString(context,R.string.cash_add_payback,
                                 *arrayOf(KWNumber.formatToThousandCommaString(item.giveAmount),
                                     KWNumber.formatToThousandCommaString(it.amount)))

                        } else if (it.amountType == "BY_RATIO") {
                            visibility = View.VISIBLE
                            // The ratio is multiplied by 100 and printed without rounding,
                            // followed by a space and a percent sign.
                            text = "${it.ratio * 100} %"
                        } else {
                            visibility = View.GONE
                        }

                    } else {
                        visibility = View.GONE
                    }
                }
            }

            recommendTextView.apply {
                // Only POPULAR and RECOMMEND show a badge, each with its own string. Any other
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
                    else -> {
                        visibility = View.GONE
                    }
                }
            }

            cashOriPriceTextView.apply {
                // The original price appears only for DISCOUNT events. The let with the elvis
                // fallback re-reads the nullable payEvent and formats its originalPrice.
                if (item.payEvent?.eventType == "DISCOUNT") {
                    visibility = View.VISIBLE
                    text = item.payEvent?.let { payEvent -> KWNumber.priceFormatToThousandCommaString(payEvent.originalPrice) } ?: ""
                } else {
                    visibility = View.GONE
                }
            }

            underLine.apply {
                // The last row hides its divider, so no line sits under the rounded bottom edge.
                visibility = if (item.isLastItem) View.GONE else View.VISIBLE
            }
        }
    }
}
