/*
 * Draws the rental notice row as a block with 12f rounded bottom corners in the same background
 * colour as the ticket content rows.
 */
package com.obnevik.kakaowebtoon.app.home.more.ticket

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.content.ContextCompat

import com.jalvania.kakaowebtoon.databinding.TicketPurchaseNoticeRentalItemViewHolderBinding
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemBindingViewHolder
import com.obnevik.kakaowebtoon.customview.setMaterialDrawable
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.framework.repository.home.more.ticket.purchase.TicketPurchaseNoticeRentalViewData

internal class TicketPurchaseNoticeRentalItemViewHolder(
    parent: ViewGroup
) : BaseItemBindingViewHolder<TicketPurchaseNoticeRentalItemViewHolderBinding, TicketPurchaseNoticeRentalViewData>(
    TicketPurchaseNoticeRentalItemViewHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
) {

    override fun onBind(adapter: BaseItemAdapter<*>, item: TicketPurchaseNoticeRentalViewData, position: Int) {
        // The base onBind runs first, before the background is replaced.
        super.onBind(adapter, item, position)

        with(binding) {
            // Rental content rows never round their bottom corners. This row supplies a 12f bottom
            // radius in the shared colour instead.
            root.setMaterialDrawable(bottomRadius = 12f, backgroundColor = ContextCompat.getColor(root.context, R.color.ticket_purchase_item_bg_color))
        }
    }
}
