/*
 * Binds one row of the used-cash history list. The full bind sets the binding's data and picks
 * text colours: all three amounts turn grey06 when the entry is cancelled. It also draws the row
 * background with extra margin at the edges of a group and hides the divider on the last row. The
 * payload bind refreshes only the data, background and divider, so text colours keep whatever the
 * last full bind set.
 */
package com.obnevik.kakaowebtoon.app.menu.cashhistory.used.viewholder

import android.view.View
import android.view.ViewGroup
import com.jalvania.kakaowebtoon.R
import com.jalvania.kakaowebtoon.databinding.CashHistoryUsedContentItemViewHolderBinding
import com.obnevik.kakaowebtoon.app.base.BaseAdapter
import com.obnevik.kakaowebtoon.app.base.BaseDataBindingViewHolder
import com.obnevik.kakaowebtoon.customview.setMaterialDrawable
import com.obnevik.kakaowebtoon.env.R as EnvR
import com.obnevik.kakaowebtoon.framework.repository.ViewData
import com.obnevik.kakaowebtoon.framework.repository.menu.cashhistory.used.CashHistoryUsedContentViewData
import com.jalvania.extensions.colorFromId

class CashHistoryUsedContentItemViewHolder(parent: ViewGroup) : BaseDataBindingViewHolder<CashHistoryUsedContentItemViewHolderBinding>(parent, R.layout.cash_history_used_content_item_view_holder) {

    override fun onBind(adapter: BaseAdapter, data: ViewData, position: Int) {
        // The cast assumes the adapter only routes CashHistoryUsedContentViewData to this holder,
        // and any other type throws ClassCastException.
        onBind(adapter, data as CashHistoryUsedContentViewData, position)
    }

    fun onBind(adapter: BaseAdapter, data: CashHistoryUsedContentViewData, position: Int) {
        binding.data = data

        binding.usedMessage.setTextColor(binding.usedMessage.resources.colorFromId(
            if (data.isCancel) EnvR.color.grey06 else EnvR.color.cash_history_main_text_color))
        binding.usedNum.setTextColor(binding.usedNum.resources.colorFromId(
            if (data.isCancel) EnvR.color.grey06 else EnvR.color.cash_history_main_text_color))
        binding.heldCash.setTextColor(binding.heldCash.resources.colorFromId(
            if (data.isCancel) EnvR.color.grey06 else EnvR.color.gold))

        binding.contentContainerLayout.let {
            val bgColor = it.resources.colorFromId(EnvR.color.cash_history_item_bg_color)
            // A lone row with isFirst and isLast both true gets 12 above and 12 below, while a
            // middle row gets 0 and 0.
            val topMargin = if (data.isFirst) 12 else 0
            val bottomMargin = if (data.isLast) 12 else 0
            it.setMaterialDrawable(topMargin, bottomMargin, bgColor)
        }

        // The last row has no divider, so no line sits under the group's bottom edge.
        binding.dividerView.visibility = if (data.isLast) View.GONE else View.VISIBLE
    }

    override fun onBind(data: ViewData, position: Int, payloads: MutableList<Any>) {
        onBind(data as CashHistoryUsedContentViewData, position, payloads)
    }

    fun onBind(data: CashHistoryUsedContentViewData, position: Int, payloads: MutableList<Any>) {
        // Only layout-related parts are redone here; colours depending on isCancel are not
        // refreshed on a partial update.
        super.onBind(data, position, payloads)

        binding.data = data
        binding.contentContainerLayout.let {
            val bgColor = it.resources.colorFromId(EnvR.color.cash_history_item_bg_color)
            val topMargin = if (data.isFirst) 12 else 0
            val bottomMargin = if (data.isLast) 12 else 0
            it.setMaterialDrawable(topMargin, bottomMargin, bgColor)
        }
        binding.dividerView.visibility = if (data.isLast) View.GONE else View.VISIBLE
    }

}
