/*
 * Turns an adapter view type into the matching view holder for the used-ticket history list. The
 * result is either a more-loading row inflated from a layout, or a content row that reports clicks
 * to the given TicketHistoryUsedClickHolder.
 */
package com.obnevik.kakaowebtoon.app.menu.tickethistory.used

import android.view.ViewGroup
import com.jalvania.kakaowebtoon.R
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemViewHolder
import com.obnevik.kakaowebtoon.app.menu.mynews.LoadingItemViewHolder
import com.obnevik.kakaowebtoon.app.menu.tickethistory.TicketHistoryUsedClickHolder
import com.obnevik.kakaowebtoon.framework.repository.menu.tickethistory.used.TicketHistoryUsedHolderType
import com.obnevik.kakaowebtoon.framework.repository.menu.tickethistory.used.TicketHistoryUsedViewData
import com.obnevik.kakaowebtoon.util.inflate

class TicketHistoryUsedAdapter(private val ticketHistoryUsedClickHolder: TicketHistoryUsedClickHolder) :
    BaseItemAdapter<TicketHistoryUsedViewData>() {
    override fun onCreateVH(parent: ViewGroup, viewType: Int): BaseItemViewHolder<*> {
        // viewType is read as an ordinal into TicketHistoryUsedHolderType.entries, so a value
        // outside that range throws. The when is exhaustive, so adding an entry requires a branch
        // here.
        return when (TicketHistoryUsedHolderType.entries[viewType]) {
            TicketHistoryUsedHolderType.MORELOAD -> LoadingItemViewHolder(parent.inflate(R.layout.more_loading_view_holder))
            TicketHistoryUsedHolderType.CONTENT -> TicketHistoryUsedContentItemViewHolder(
                parent,
                ticketHistoryUsedClickHolder
            )
        }
    }
}
