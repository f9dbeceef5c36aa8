/*
 * Binds the summary card at the top of the ticket purchase list. It shows the title, the cash
 * balance and, when relevant, the rental and possession ticket balances and the count of unread
 * locked episodes. Each label and its value view use the same visibility condition, so they appear
 * and disappear together.
 */
package com.obnevik.kakaowebtoon.app.home.more.ticket

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible

import com.jalvania.kakaowebtoon.databinding.TicketPurchaseHeaderItemViewHolderBinding
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemBindingViewHolder
import com.obnevik.kakaowebtoon.customview.setMaterialDrawable
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.framework.repository.home.more.ticket.purchase.TicketPurchaseHeaderViewData

internal class TicketPurchaseHeaderItemViewHolder(
    parent: ViewGroup
) : BaseItemBindingViewHolder<TicketPurchaseHeaderItemViewHolderBinding, TicketPurchaseHeaderViewData>(
    TicketPurchaseHeaderItemViewHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
) {

    override fun onBind(adapter: BaseItemAdapter<*>, item: TicketPurchaseHeaderViewData, position: Int) {
        with(binding) {
            // The card gets the same background colour as the content rows, with 12f passed to
            // setMaterialDrawable for its rounding.
            root.setMaterialDrawable(12f, ContextCompat.getColor(root.context, R.color.ticket_purchase_item_bg_color))

            titleText.text = item.titleText

            balanceCashValueTextView.text = item.cashText
            // A balance row shows if that ticket type is on sale or the user still holds some. For
            // example, sellRental false with rentalTicketCount 3 still shows the rental balance.
            balanceRentalTextView.isVisible = item.sellRental || item.rentalTicketCount > 0L
            balanceRentalValueTextView.apply {
                text = item.rentalTicketCountText
                isVisible = item.sellRental || item.rentalTicketCount > 0L
            }
            balancePossessionTextView.isVisible = item.sellPossession || item.possessionTicketCount > 0L
            balancePossessionValueTextView.apply {
                text = item.possessionTicketCountText
                isVisible = item.sellPossession || item.possessionTicketCount > 0L
            }
            // The unread locked episode count shows whenever either ticket type is sold, whatever
            // the balances are.
            epUnreadTextView.isVisible = item.sellPossession || item.sellRental
            epUnreadValueTextView.apply {
                text = item.unreadLockedEpisodeCountText
                isVisible = item.sellPossession || item.sellRental
            }
        }
    }
}
