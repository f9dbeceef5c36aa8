/*
 * Binds one row of the charge history list and lets the user cancel a purchase from it. The full
 * bind runs the shared setup, then sets the row's top margin and which of the cancel button and
 * state text show. The payload bind runs only the shared setup after the base class's handling, so
 * it leaves the margin and those two visibilities as they were.
 */
package com.obnevik.kakaowebtoon.app.home.more.ticket.charge

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible

import com.jalvania.extensions.dpToPx
import com.jalvania.kakaowebtoon.databinding.HomeTicketChargeHistoryItemViewHolderBinding
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemBindingViewHolder
import com.obnevik.kakaowebtoon.app.home.more.ticket.HomeTicketCancelClickHolder
import com.obnevik.kakaowebtoon.customview.setMarginTop
import com.obnevik.kakaowebtoon.customview.setMaterialDrawable
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.framework.repository.home.more.chrage.HomeTicketChargeHistoryContentViewData

class HomeTicketChargeHistoryItemViewHolder(
    parent: ViewGroup,
    private val ticketCancelClickHolder: HomeTicketCancelClickHolder
) :
    BaseItemBindingViewHolder<HomeTicketChargeHistoryItemViewHolderBinding, HomeTicketChargeHistoryContentViewData>(
        HomeTicketChargeHistoryItemViewHolderBinding.inflate(
            LayoutInflater.from(
                parent.context
            ), parent, false
        )
    ) {
    override fun onBind(
        adapter: BaseItemAdapter<*>,
        item: HomeTicketChargeHistoryContentViewData,
        position: Int
    ) {
        onBindCommon(item)
        // Only adapter position 1 gets an 8dp gap; every other position sets 0, so a recycled row
        // does not keep it.
        binding.root.setMarginTop(if (position == 1) 8f.dpToPx else 0f)
        // When isCancel is true the state text is hidden, and the button shows only if typed is
        // false, so a typed cancellable row shows neither.
        binding.chargeCancelButton.isVisible = !item.typed && item.isCancel
        binding.ticketStateTextView.isVisible = !item.isCancel
    }

    override fun onRecycled() {

    }

    override fun onBind(
        item: HomeTicketChargeHistoryContentViewData,
        position: Int,
        payloads: MutableList<Any>
    ) {
        super.onBind(item, position, payloads)
        onBindCommon(item)
    }

    private fun onBindCommon(item: HomeTicketChargeHistoryContentViewData) {
        val isFirst = item.isFirst
        val isLast = item.isLast

        // Only the first item rounds its top corners and only the last its bottom corners
        binding.root.setMaterialDrawable(
            if (isFirst) 12f else 0f,
            if (isLast) 12f else 0f,
            ContextCompat.getColor(
                binding.root.context,
                R.color.ticket_history_item_background_color
            )
        )
        binding.lineView.isVisible = !isLast
        binding.ticketTitleTextView.text = item.ticketText
        binding.dateTextView.text = item.addDate
        binding.ticketStateTextView.text = item.ticketState

        // The listener is replaced on each bind, so a click sends the purchaseId of the item bound
        // last.
        binding.chargeCancelButton.setOnClickListener {
            ticketCancelClickHolder.onCancelClick(item.purchaseId)
        }
    }
}
