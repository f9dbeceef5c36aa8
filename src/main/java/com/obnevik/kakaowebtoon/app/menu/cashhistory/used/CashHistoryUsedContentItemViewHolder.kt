/*
 * Binds one row of used-cash history and draws consecutive rows as a single card. Both bind paths
 * share onBindCommon, which shapes the rounded background, hides the divider on the last row and
 * copies the text fields. Only the full bind also sets text colours, greying three fields for
 * cancelled entries. The payload bind leaves whatever colours the last full bind set.
 */
package com.obnevik.kakaowebtoon.app.menu.cashhistory.used

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.jalvania.extensions.colorFromId
import com.jalvania.kakaowebtoon.databinding.CashHistoryUsedContentItemViewHolderBinding
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemBindingViewHolder
import com.obnevik.kakaowebtoon.customview.setMaterialDrawable
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.framework.repository.menu.cashhistory.used.CashHistoryUsedContentViewData

class CashHistoryUsedContentItemViewHolder(
    parent: ViewGroup
) : BaseItemBindingViewHolder<CashHistoryUsedContentItemViewHolderBinding, CashHistoryUsedContentViewData>(
    CashHistoryUsedContentItemViewHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)

) {

    override fun onBind(
        adapter: BaseItemAdapter<*>,
        item: CashHistoryUsedContentViewData,
        position: Int
    ) {
        // Shared layout and text come first, and the colours for this entry are applied after
        // them.
        onBindCommon(item)

        binding.usedMessage.apply {
            setTextColor(
                if (item.isCancel) {
                    // Cancelled entries use grey06 for the message, amount and held cash alike.
                    // Otherwise the message and amount use the main text colour.
                    resources.colorFromId(R.color.grey06)
                } else {
                    resources.colorFromId(R.color.cash_history_main_text_color)
                }
            )
        }
        binding.usedNum.apply {
            setTextColor(
                if (item.isCancel) {
                    resources.colorFromId(R.color.grey06)
                } else {
                    resources.colorFromId(R.color.cash_history_main_text_color)
                }
            )
        }
        binding.heldCash.apply {
            setTextColor(
                if (item.isCancel) {
                    resources.colorFromId(R.color.grey06)
                } else {
                    // Held cash is shown in gold unless the entry is cancelled.
                    resources.colorFromId(R.color.gold)
                }
            )
        }
    }

    /**
     * This is the payload path: after super, only onBindCommon runs. A change to isCancel alone is
     * therefore not recoloured here.
     */
    override fun onBind(item: CashHistoryUsedContentViewData, position: Int, payloads: MutableList<Any>) {
        super.onBind(item, position, payloads)
        onBindCommon(item)
    }

    private fun onBindCommon(item: CashHistoryUsedContentViewData){
        // Only the first row gets a 12f top radius and only the last a 12f bottom radius, so a
        // single row gets both. In a run of three, the middle row is square and the rows join into
        // one card.
        binding.contentContainerLayout
            .setMaterialDrawable(
                topRadius = if (item.isFirst) 12f else 0f,
                bottomRadius = if (item.isLast) 12f else 0f,
                backgroundColor = binding.contentContainerLayout.resources.colorFromId(R.color.cash_history_item_bg_color)
            )
        // The divider is hidden on the last row, so no line sits under the card's rounded bottom.
        binding.dividerView.visibility = if (item.isLast) View.GONE else View.VISIBLE
        binding.usedMessage.text = item.usedMessage
        binding.heldCash.text = item.cash
        binding.usedNum.text = item.usedNum
        binding.date.text = item.date
        binding.cashState.text = item.cashState

    }
}
