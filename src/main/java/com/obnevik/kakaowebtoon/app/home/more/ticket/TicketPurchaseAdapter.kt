/*
 * Builds the row views for the ticket purchase list from one shared adapter. onCreateVH turns the
 * adapter's view type into a TicketPurchaseHolderType and creates the matching view holder. The
 * two click holders passed to the constructor are handed on only to the content rows and the Cash
 * Friends banner. The other rows are display-only.
 */
package com.obnevik.kakaowebtoon.app.home.more.ticket

import android.view.ViewGroup

import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemViewHolder
import com.obnevik.kakaowebtoon.app.home.TicketPurchaseCashFriendsClickHolder
import com.obnevik.kakaowebtoon.app.home.TicketPurchaseClickHolder
import com.obnevik.kakaowebtoon.framework.repository.home.more.ticket.purchase.TicketPurchaseHolderType
import com.obnevik.kakaowebtoon.framework.repository.home.more.ticket.purchase.TicketPurchaseViewData

class TicketPurchaseAdapter(
    private val ticketPurchaseClickHolder: TicketPurchaseClickHolder,
    private val ticketPurchaseCashFriendsClickHolder: TicketPurchaseCashFriendsClickHolder
) : BaseItemAdapter<TicketPurchaseViewData>() {

    override fun onCreateVH(parent: ViewGroup, viewType: Int): BaseItemViewHolder<*> {
        // viewType is used as an index into TicketPurchaseHolderType.entries, so it must be a
        // valid ordinal, and an out-of-range value throws IndexOutOfBoundsException. The when has
        // no else branch, so a new enum entry will not compile until a branch is added here.
        return when (TicketPurchaseHolderType.entries[viewType]) {
            TicketPurchaseHolderType.HEADER -> TicketPurchaseHeaderItemViewHolder(parent)
            TicketPurchaseHolderType.TITLE -> TicketPurchaseTitleItemViewHolder(parent)
            TicketPurchaseHolderType.CONTENT -> TicketPurchaseContentItemViewHolder(parent, ticketPurchaseClickHolder)
            TicketPurchaseHolderType.NOTICE_RENTAL -> TicketPurchaseNoticeRentalItemViewHolder(parent)
            TicketPurchaseHolderType.REGULATION -> TicketPurchaseRegulationItemViewHolder(parent)
            TicketPurchaseHolderType.CASH_FRIENDS -> TicketPurchaseCashFriendsItemViewHolder(parent, ticketPurchaseCashFriendsClickHolder)
        }
    }
}
