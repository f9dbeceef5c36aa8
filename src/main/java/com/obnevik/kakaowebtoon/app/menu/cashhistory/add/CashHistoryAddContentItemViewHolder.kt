/*
 * Binds one transaction row of the added-cash history list. A full bind does the following in
 * order: sets the shared text fields, rounds the card's corners at the edges of its group, hides
 * the divider under the last row, dims text for dim items, picks the tap action on the state
 * label, and finally builds the amount message from the charge type. That last step chooses the
 * sign, the string and sometimes the colour. A payload bind refreshes only the shared text fields.
 */
package com.obnevik.kakaowebtoon.app.menu.cashhistory.add

import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.jalvania.extensions.colorFromId
import com.jalvania.kakaowebtoon.databinding.CashHistoryAddContentItemViewHolderBinding
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemBindingViewHolder
import com.obnevik.kakaowebtoon.app.menu.cashhistory.CashHistoryAddContentClickHolder
import com.obnevik.kakaowebtoon.customview.setMaterialDrawable
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.env.common.KWNumber
import com.obnevik.kakaowebtoon.env.common.KWRegion
import com.obnevik.kakaowebtoon.env.common.KWString
import com.obnevik.kakaowebtoon.framework.repository.menu.cashhistory.add.CashHistoryAddContentViewData
import com.obnevik.kakaowebtoon.framework.repository.menu.cashhistory.add.ChargeType

class CashHistoryAddContentItemViewHolder(
    parent: ViewGroup,
    private val cashHistoryAddContentClickHolder: CashHistoryAddContentClickHolder
) : BaseItemBindingViewHolder<CashHistoryAddContentItemViewHolderBinding, CashHistoryAddContentViewData>(
    CashHistoryAddContentItemViewHolderBinding.inflate(
        LayoutInflater.from(parent.context), parent, false
    )
) {

    /**
     * Used by both bind paths. A null cash or giftType hides its view, while date and cashState
     * are always shown.
     */
    private fun onBindCommon(item: CashHistoryAddContentViewData) {
        binding.cash.isVisible = item.cash != null
        binding.cash.text = item.cash

        binding.giftType.isVisible = item.giftType != null
        binding.giftType.text = item.giftType

        binding.date.text = item.date
        binding.cashState.text = item.cashState
    }

    override fun onBind(adapter: BaseItemAdapter<*>, item: CashHistoryAddContentViewData, position: Int) {
        onBindCommon(item)

        val isFirst = item.isFirst
        val isLast = item.isLast

        // A row that is both first and last gets 12f on top and bottom. A middle row gets 0f on
        // both, so stacked rows form one continuous card.
        binding.root.setMaterialDrawable(
            topRadius = if (isFirst) {
                12f
            } else {
                0f
            },
            bottomRadius = if (isLast) {
                12f
            } else {
                0f
            },
            backgroundColor = ContextCompat.getColor(binding.root.context, R.color.cash_history_item_bg_color)
        )

        binding.dividerView.visibility = if (isLast.not()) View.VISIBLE else View.GONE

        // This colour goes to three views, but the charge-type branch below may overwrite the
        // colour of cashMessage.
        val textColor = if (item.isDim) {
            binding.root.resources.colorFromId(R.color.grey06)
        } else {
            binding.root.resources.colorFromId(R.color.grey15)
        }

        binding.cash.setTextColor(textColor)
        binding.cashMessage.setTextColor(textColor)
        binding.giftType.setTextColor(textColor)

        // Cash receipts take priority. The payment-history link is offered only when the item is
        // not a receipt, the region is France and displayDetailButton is set.
        if (item.isCashReceipt) {
            binding.cashState.setOnClickListener {
                cashHistoryAddContentClickHolder.onCashReceiptClick(item)
            }
            binding.cashState.paintFlags = binding.cashState.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        } else if (KWRegion.isFrance() && item.displayDetailButton) {
            binding.cashState.setOnClickListener {
                cashHistoryAddContentClickHolder.onPaymentHistoryClick(item)
            }
            binding.cashState.paintFlags = binding.cashState.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        } else {
            // Clears the listener and the underline so a reused holder does not keep the link from
            // a previous row.
            binding.cashState.setOnClickListener(null)
            binding.cashState.paintFlags =
                binding.cashState.paintFlags and Paint.UNDERLINE_TEXT_FLAG.inv()
        }

        // For cancel, refund and withdrawal types the minus sign is added to the string in front
        // of the formatted amount. For example, a refund of 1500 passes "-" followed by the
        // formatted 1500.
        binding.cashMessage.text = when (item.chargeType) {
            ChargeType.CHARGE -> {
                // CHARGE replaces the dim or normal colour with the main text colour and uses a
                // spannable string instead of plain text.
                binding.cashMessage.setTextColor(binding.cashMessage.resources.colorFromId(R.color.cash_history_main_text_color))
                KWString.getAppliedSpannableString(
                    binding.cashMessage.context,
                    R.string.cash_history_add_purchased,
                    KWNumber.formatToThousandCommaString(item.cashAmount)
                )
            }
            // These types keep whichever colour the dim check set above.
            ChargeType.CHARGE_CANCEL,
            ChargeType.REFUND-> {
                binding.cashMessage.context.getString(
                    R.string.cash_history_minus_purchased,
                    "-" + KWNumber.formatToThousandCommaString(item.cashAmount)
                )
            }
            ChargeType.EVENT_EXPIRED,
            ChargeType.ADMIN_WITHDRAW,
            ChargeType.IAP_CANCEL_WITHDRAW -> {
                binding.cashMessage.context.getString(
                    R.string.common_cash_amount,
                    "-" + KWNumber.formatToThousandCommaString(item.cashAmount)
                )
            }
            else -> {
                // Any other charge type is shown as a positive amount in gold, whatever the dim
                // state.
                binding.cashMessage.setTextColor(binding.cashMessage.resources.colorFromId(R.color.gold))
                binding.cashMessage.context.getString(
                    R.string.common_cash_amount,
                    KWNumber.formatToThousandCommaString(item.cashAmount)
                )
            }
        }
    }

    override fun onBind(item: CashHistoryAddContentViewData, position: Int, payloads: MutableList<Any>) {
        // On a payload update, corners, colours, listeners and the amount message stay as the last
        // full bind left them. Only cash, gift type, date and state text are refreshed.
        super.onBind(item, position, payloads)
        onBindCommon(item)
    }
}
