/*
 * Maps each list view type to a holder for the ticket charge history list: a header, a content row
 * or an empty state. The two click holders given to the adapter are passed on to the header and
 * content holders, so their clicks reach whoever built the adapter.
 */
package com.obnevik.kakaowebtoon.app.home.more.ticket.charge

import android.view.ViewGroup

import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemViewHolder
import com.obnevik.kakaowebtoon.app.home.more.ticket.HomeTicketCancelClickHolder
import com.obnevik.kakaowebtoon.app.home.more.ticket.HomeTicketHistoryHeaderClickHolder
import com.obnevik.kakaowebtoon.framework.repository.home.more.chrage.HomeTicketChargeHistoryHolderType
import com.obnevik.kakaowebtoon.framework.repository.home.more.chrage.HomeTicketChargeHistoryViewData

class HomeTicketChargeHistoryAdapter(
    private val headerClickHolder: HomeTicketHistoryHeaderClickHolder,
    private val ticketCancelClickHolder: HomeTicketCancelClickHolder
) :
    BaseItemAdapter<HomeTicketChargeHistoryViewData>() {
    /**
     * viewType is used as an index into the holder type enum's entries, so a value outside 0 until
     * the entry count throws instead of reaching a default branch.
     */
    override fun onCreateVH(parent: ViewGroup, viewType: Int): BaseItemViewHolder<*> =
        when (HomeTicketChargeHistoryHolderType.entries[viewType]) {
            HomeTicketChargeHistoryHolderType.HEADER -> HomeTicketChargeHistoryHeaderItemViewHolder(
                parent,
                headerClickHolder
            )
            HomeTicketChargeHistoryHolderType.CONTENT -> HomeTicketChargeHistoryItemViewHolder(
                parent,
                ticketCancelClickHolder
            )
            HomeTicketChargeHistoryHolderType.EMPTY -> HomeTicketChargeHistoryEmptyItemViewHolder(
                parent
            )
        }
}
