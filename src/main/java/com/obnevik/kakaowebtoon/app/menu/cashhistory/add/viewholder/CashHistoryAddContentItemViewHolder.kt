/*
 * Fills one row of the cash top-up history list from a CashHistoryAddContentViewData. The full
 * onBind sets the text colors, the cash state link and the amount message. The payload onBind
 * refreshes only the bound data and the first/last flags. Clicks on the state text go to the
 * CashHistoryAddContentClickHolder passed in, either as a cash receipt request or as a payment
 * detail request.
 */
package com.obnevik.kakaowebtoon.app.menu.cashhistory.add.viewholder

import android.graphics.Paint
import android.view.ViewGroup
import com.jalvania.kakaowebtoon.R.layout
import com.jalvania.kakaowebtoon.databinding.CashHistoryAddContentItemViewHolderBinding
import com.obnevik.kakaowebtoon.app.base.BaseAdapter
import com.obnevik.kakaowebtoon.app.base.BaseDataBindingViewHolder
import com.obnevik.kakaowebtoon.app.menu.cashhistory.CashHistoryAddContentClickHolder
import com.obnevik.kakaowebtoon.env.R.color
import com.obnevik.kakaowebtoon.env.R.string
import com.obnevik.kakaowebtoon.env.common.KWNumber
import com.obnevik.kakaowebtoon.env.common.KWRegion
import com.obnevik.kakaowebtoon.env.common.KWString
import com.obnevik.kakaowebtoon.framework.repository.menu.cashhistory.add.CashHistoryAddContentViewData
import com.obnevik.kakaowebtoon.framework.repository.menu.cashhistory.add.ChargeType
import com.jalvania.extensions.colorFromId

/**
 * 현금 충전 내역 아이템 뷰홀더
 */
class CashHistoryAddContentItemViewHolder(
    parent: ViewGroup,
    private val cashHistoryAddContentClickHolder: CashHistoryAddContentClickHolder
) : BaseDataBindingViewHolder<CashHistoryAddContentItemViewHolderBinding, CashHistoryAddContentViewData>(
    parent,
    layout.cash_history_add_content_item_view_holder
) {

    /**
     * Full bind: each branch below both sets and clears its state, because a recycled holder may
     * still carry the underline, listener or color of an earlier row.
     */
    override fun onBind(adapter: BaseAdapter, data: CashHistoryAddContentViewData, position: Int) {
        binding.data = data

        binding.isFirst = data.isFirst
        binding.isLast = data.isLast

        // Dimmed rows use grey06 and others grey15 for all three texts. The CHARGE and fallback
        // branches below then overwrite the message color, so only the minus cases keep this one.
        if (data.isDim) {
            binding.root.resources.colorFromId(color.grey06)
        } else {
            binding.root.resources.colorFromId(color.grey15)
        }.let {
            binding.cash.setTextColor(it)
            binding.cashMessage.setTextColor(it)
            binding.giftType.setTextColor(it)
        }

        // A cash receipt takes priority over the payment detail link. When neither applies, the
        // listener is removed and the underline bit is masked out with and/inv, which leaves the
        // other paint flags untouched.
        binding.cashState.apply {
            // 현금영수증
            if (data.isCashReceipt) {
                setOnClickListener { cashHistoryAddContentClickHolder.onCashReceiptClick(data) }
                paintFlags = binding.cashState.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            } else {
                // 프랑스 지역이면서 상세 정보가 있는 경우 노출
                if (KWRegion.isFrance() && data.displayDetailButton) {
                    setOnClickListener { cashHistoryAddContentClickHolder.onPaymentHistoryClick(data) }
                    paintFlags = binding.cashState.paintFlags or Paint.UNDERLINE_TEXT_FLAG
                } else {
                    setOnClickListener(null)
                    paintFlags = binding.cashState.paintFlags and Paint.UNDERLINE_TEXT_FLAG.inv()
                }
            }
        }

        binding.cashMessage.apply {
            // The sign follows the charge type: CHARGE uses a spannable purchase string, and
            // cancel or refund puts "-" before the formatted amount in the minus-purchase string.
            // Expiry and withdrawals put "-" before it in the generic amount string, and any other
            // type shows the plain amount in gold.
            text = when (data.chargeType) {
                ChargeType.CHARGE -> {
                    setTextColor(resources.colorFromId(color.cash_history_main_text_color))

                    KWString.getAppliedSpannableString(
                        context,
                        string.cash_history_add_purchased,
                        KWNumber.formatToThousandCommaString(data.cashAmount)
                    )
                }
                ChargeType.CHARGE_CANCEL, ChargeType.REFUND -> {
                    context.getString(
                        string.cash_history_minus_purchased,
                        "-${KWNumber.formatToThousandCommaString(data.cashAmount)}"
                    )
                }
                ChargeType.EVENT_EXPIRED, ChargeType.ADMIN_WITHDRAW, ChargeType.IAP_CANCEL_WITHDRAW -> {
                    context.getString(
                        string.common_cash_amount,
                        "-${KWNumber.formatToThousandCommaString(data.cashAmount)}"
                    )
                }
                else ->{
                    setTextColor(resources.colorFromId(color.gold))

                    context.getString(
                        string.common_cash_amount,
                        KWNumber.formatToThousandCommaString(data.cashAmount)
                    )
                }
            }
        }
    }

    /**
     * Payload bind for partial updates refreshes only the data and the first/last flags, so
     * colors, listeners and message text stay as the last full bind left them.
     */
    override fun onBind(data: CashHistoryAddContentViewData, position: Int, payloads: MutableList<Any>) {
        super.onBind(data, position, payloads)

        binding.data = data

        binding.isFirst = data.isFirst
        binding.isLast = data.isLast
    }
}
