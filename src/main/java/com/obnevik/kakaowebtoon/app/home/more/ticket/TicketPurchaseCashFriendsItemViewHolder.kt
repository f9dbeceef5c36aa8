/*
 * Shows the Cash Friends banner row with the user's total cash and a fixed banner image, and
 * reports taps to TicketPurchaseCashFriendsClickHolder. A full bind and a payload bind both go
 * through onBindCommon to refresh the text and image. Only the full bind also sets the corner
 * radius and the click listener.
 */
package com.obnevik.kakaowebtoon.app.home.more.ticket

import android.view.LayoutInflater
import android.view.ViewGroup

import com.jalvania.kakaowebtoon.R
import com.jalvania.kakaowebtoon.databinding.TicketPurchaseCashFriendsItemViewHolderBinding
import com.jalvania.logging.Logger
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemBindingViewHolder
import com.obnevik.kakaowebtoon.app.home.TicketPurchaseCashFriendsClickHolder
import com.obnevik.kakaowebtoon.customview.setOutlineRadius
import com.obnevik.kakaowebtoon.framework.repository.home.more.ticket.purchase.TicketPurchaseCashFriendsViewData

internal class TicketPurchaseCashFriendsItemViewHolder(
    parent: ViewGroup,
    private val ticketPurchaseCashFriendsClickHolder: TicketPurchaseCashFriendsClickHolder
) : BaseItemBindingViewHolder<TicketPurchaseCashFriendsItemViewHolderBinding, TicketPurchaseCashFriendsViewData>(
    TicketPurchaseCashFriendsItemViewHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
) {

    /**
     * A full bind rounds the outline to 8f and attaches the click listener after the common
     * content is set. Both steps stay in place across later payload binds.
     */
    override fun onBind(adapter: BaseItemAdapter<*>, item: TicketPurchaseCashFriendsViewData, position: Int) {
        onBindCommon(item)

        with(binding.root) {
            setOutlineRadius(8f)
            setOnClickListener { ticketPurchaseCashFriendsClickHolder.onCashFriendsClick() }
        }
    }

    /**
     * A payload bind ignores the payload contents and only refreshes the text and image. The
     * listener and outline from the last full bind are kept.
     */
    override fun onBind(item: TicketPurchaseCashFriendsViewData, position: Int, payloads: MutableList<Any>) {
        onBindCommon(item)
    }

    private fun onBindCommon(item: TicketPurchaseCashFriendsViewData) {
        with(binding) {
            bannerCashTextView.text = item.totalCash

            // The text is already set when this runs. If setting the image throws, the exception
            // goes to Logger.recordException and binding carries on with the label shown.
            try {
                cashFriendsBannerImageView.setImageResource(R.drawable.banner_img_cashfriends)
            } catch (e: Exception) {
                Logger.recordException(e)
            }
        }
    }
}
