/*
 * Builds view holders for the added-ticket list, picking one of three row kinds by view type.
 */
package com.obnevik.kakaowebtoon.app.menu.tickethistory.add

import android.view.ViewGroup
import com.jalvania.kakaowebtoon.R
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemViewHolder
import com.obnevik.kakaowebtoon.app.menu.mynews.LoadingItemViewHolder
import com.obnevik.kakaowebtoon.app.menu.tickethistory.TicketHistoryAddClickHolder
import com.obnevik.kakaowebtoon.framework.repository.menu.tickethistory.add.TicketHistoryAddHolderType
import com.obnevik.kakaowebtoon.framework.repository.menu.tickethistory.add.TicketHistoryAddViewData
import com.obnevik.kakaowebtoon.util.inflate

class TicketHistoryAddAdapter(private val ticketHistoryAddClickHolder: TicketHistoryAddClickHolder) :
    BaseItemAdapter<TicketHistoryAddViewData>() {

    override fun onCreateVH(parent: ViewGroup, viewType: Int): BaseItemViewHolder<*> {
        // viewType is read as an ordinal of TicketHistoryAddHolderType, so 1 selects the second
        // declared entry, and a value outside the entries range throws IndexOutOfBoundsException.
        // Only content rows receive the click holder, and MORELOAD gets a loading footer.
        return when (TicketHistoryAddHolderType.entries[viewType]) {
            TicketHistoryAddHolderType.NOTICE -> {
                TicketHistoryAddNoticeItemViewHolder(parent)
            }
            TicketHistoryAddHolderType.CONTENT -> TicketHistoryAddContentItemViewHolder(parent, ticketHistoryAddClickHolder)
            TicketHistoryAddHolderType.MORELOAD -> return LoadingItemViewHolder(parent.inflate(R.layout.more_loading_view_holder))
        }
    }
}
