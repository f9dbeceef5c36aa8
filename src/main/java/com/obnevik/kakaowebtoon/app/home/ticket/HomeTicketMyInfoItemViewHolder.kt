/*
 * Binds the user's ticket summary card: the total count, the charge and refund buttons, and
 * optional rows for gidamoo, gift, rental and possession tickets. Every view's visibility is
 * recomputed on each bind from the item, so a recycled card keeps no row shown for a previous
 * item. Taps on the buttons and the gidamoo title go to the HomeTicketAdapter's click holder,
 * which is why the adapter is cast.
 */
package com.obnevik.kakaowebtoon.app.home.ticket

import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.jalvania.kakaowebtoon.databinding.HomeTicketMyInfoItemViewHolderBinding
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemBindingViewHolder
import com.obnevik.kakaowebtoon.customview.setMaterialDrawable
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.framework.repository.home.ticket.HomeTicketViewData

class HomeTicketMyInfoItemViewHolder(parent: ViewGroup) : BaseItemBindingViewHolder<HomeTicketMyInfoItemViewHolderBinding, HomeTicketViewData.HomeTicketMyInfoViewData>(
    HomeTicketMyInfoItemViewHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
) {

    override fun onBind(adapter: BaseItemAdapter<*>, item: HomeTicketViewData.HomeTicketMyInfoViewData, position: Int) {
        val mAdapter = adapter as HomeTicketAdapter
        binding.root.apply {
            setMaterialDrawable(radius = 12f, strokeColor = ContextCompat.getColor(context, R.color.white_alpha_10))
        }
        binding.ticketCountTextView.apply {
            // getQuantityString picks the plural form from the first count and formats it with the
            // second, so totalTicket = 1 and totalTicket = 3 can produce different wording.
            text = resources.getQuantityString(R.plurals.common_ticket_amount, item.totalTicket, item.totalTicket)
        }
        binding.chargeButton.apply {
            // Comparing with true treats a null isSelling as false. For example, isSelling = null
            // hides the button even when ticketPurchasable is true.
            visibility = if(true == item.isSelling && item.ticketPurchasable) View.VISIBLE else View.GONE
            setOnClickListener {
                mAdapter.homeTicketClickHolder.onPurchaseButtonClick(item.isSelling, item.totalTicket)
            }
        }
        binding.refundButton.apply {
            // This condition is the opposite of the charge button's isSelling check, so the two
            // buttons are never both visible. For example, isSelling = false with totalTicket = 0
            // hides refund as well.
            visibility = if(true != item.isSelling && item.totalTicket > 0) View.VISIBLE else View.GONE
            setOnClickListener {
                mAdapter.homeTicketClickHolder.onRefundButtonClick()
            }
        }
        binding.gidamooTitleTextView.apply {
            // underlined title, based on the count view's paint flags
            paintFlags = binding.gidamooTicketCountTextView.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            // The title and the count below are both gated on isGidamoo being exactly true, so
            // they appear and disappear together, and null hides both.
            visibility = if(true == item.isGidamoo) View.VISIBLE else View.GONE
            setOnClickListener {
                mAdapter.homeTicketClickHolder.onGidamooButtonClick(item)
            }
        }
        binding.gidamooTicketCountTextView.apply {
            // When rechargedTime is null, the count falls back to the plural string for a single
            // ticket.
            text = item.rechargedTime ?: resources.getQuantityString(R.plurals.common_ticket_amount, 1, 1)
            visibility = if(true == item.isGidamoo) View.VISIBLE else View.GONE
        }
        binding.giftTitleTextView.apply {
            // A gift of 0 or less hides both gift views, although the count text is still set
            // below.
            visibility = if(item.gift > 0) View.VISIBLE else View.GONE
        }
        binding.giftTicketCountTextView.apply {
            visibility = if(item.gift > 0) View.VISIBLE else View.GONE
            text = resources.getQuantityString(R.plurals.common_ticket_amount, item.gift, item.gift)
        }
        binding.rentalTitleTextView.apply {
            // Rental and possession use -1, not zero, to mark an absent value. rental = 0 still
            // shows a zero-ticket row, while rental = -1 hides it.
            visibility = if(-1 != item.rental) View.VISIBLE else View.GONE
        }
        binding.rentalTicketCountTextView.apply {
            visibility = if(-1 != item.rental) View.VISIBLE else View.GONE
            text = resources.getQuantityString(R.plurals.common_ticket_amount, item.rental, item.rental)
        }
        binding.possessionTitleTextView.apply {
            visibility = if(-1 != item.possession) View.VISIBLE else View.GONE
        }
        binding.possessionTicketCountTextView.apply {
            visibility = if(-1 != item.possession) View.VISIBLE else View.GONE
            text = resources.getQuantityString(R.plurals.common_ticket_amount, item.possession, item.possession)
        }
    }
}
