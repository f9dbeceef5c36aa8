/*
 * Fills the summary card at the top of the charge history list from one header item. Each bind
 * resets every view's text and visibility from the item, because a recycled holder keeps whatever
 * the previous bind left. Counts go through the common_ticket_amount plural resource, and a
 * section whose value is missing is hidden together with its title.
 */
package com.obnevik.kakaowebtoon.app.home.more.ticket.charge

import android.graphics.Paint
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible

import com.jalvania.kakaowebtoon.databinding.HomeTicketChargeHistoryHeaderItemViewHolderBinding
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemBindingViewHolder
import com.obnevik.kakaowebtoon.app.home.more.ticket.HomeTicketHistoryHeaderClickHolder
import com.obnevik.kakaowebtoon.customview.setMaterialDrawable
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.framework.repository.home.more.chrage.HomeTicketChargeHistoryHeaderViewData

class HomeTicketChargeHistoryHeaderItemViewHolder(
    parent: ViewGroup,
    private val headerClickHolder: HomeTicketHistoryHeaderClickHolder
) :
    BaseItemBindingViewHolder<HomeTicketChargeHistoryHeaderItemViewHolderBinding, HomeTicketChargeHistoryHeaderViewData>(
        HomeTicketChargeHistoryHeaderItemViewHolderBinding.inflate(
            LayoutInflater.from(
                parent.context
            ), parent, false
        )
    ) {
    override fun onBind(
        adapter: BaseItemAdapter<*>,
        item: HomeTicketChargeHistoryHeaderViewData,
        position: Int
    ) {
        binding.root.setMaterialDrawable(
            12f,
            ContextCompat.getColor(
                binding.root.context,
                R.color.ticket_history_item_background_color
            )
        )
        // Listeners are set again on every bind, so the wait click always hands over the item
        // bound last rather than an older one.
        binding.chargeButton.setOnClickListener { headerClickHolder.onPurchaseClick() }
        binding.gidamooTitleTextView.setOnClickListener { headerClickHolder.onWaitClick(item) }

        binding.ticketCountTextView.apply {
            // The count is passed twice, once to choose the plural form and once as the format
            // argument, so 1 and 5 can read with different wording.
            text = resources.getQuantityString(
                R.plurals.common_ticket_amount,
                item.totalTicket,
                item.totalTicket
            )
        }

        // The charge button appears only when both flags are true; either one being false hides
        // it.
        binding.chargeButton.isVisible = item.isSelling && item.ticketPurchasable
        binding.gidamooTitleTextView.apply {
            paintFlags = binding.gidamooTicketCountTextView.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            isVisible = item.isGidamoo
        }
        binding.gidamooTicketCountTextView.apply {
            // With no recharge time, the text falls back to the plural string for a single ticket.
            text = item.rechargedTime ?: resources.getQuantityString(
                R.plurals.common_ticket_amount,
                1,
                1
            )
            isVisible = item.isGidamoo
        }
        binding.giftTitleTextView.isVisible = item.gift > 0
        binding.giftTicketCountTextView.apply {
            // Both branches set visibility, so a view shown for an earlier item with gifts is
            // hidden again for an item whose gift is 0 or less.
            if (item.gift > 0) {
                isVisible = true
                text = resources.getQuantityString(
                    R.plurals.common_ticket_amount,
                    item.gift,
                    item.gift
                )
            } else {
                isVisible = false
            }
        }
        // -1 marks a missing rental value and hides its title and count; any other value, 0
        // included, is shown as a count.
        if (item.rental == -1) {
            binding.rentalTitleTextView.isVisible = false
            binding.rentalTicketCountTextView.isVisible = false
        } else {
            binding.rentalTitleTextView.isVisible = true
            binding.rentalTicketCountTextView.apply {
                isVisible = true
                text = resources.getQuantityString(
                    R.plurals.common_ticket_amount,
                    item.rental,
                    item.rental
                )
            }
        }

        // Same rule as rental: -1 hides the possession row, and anything else is printed.
        if (item.possession == -1) {
            binding.possessionTitleTextView.isVisible = false
            binding.possessionTicketCountTextView.isVisible = false
        } else {
            binding.possessionTitleTextView.isVisible = true
            binding.possessionTicketCountTextView.apply {
                isVisible = true
                text = resources.getQuantityString(
                    R.plurals.common_ticket_amount,
                    item.possession,
                    item.possession
                )
            }
        }
    }
}
