/*
 * Builds the holders for the ticket use history list, reading each view type as an index into
 * HomeTicketUseHistoryHolderType.
 */
package com.obnevik.kakaowebtoon.app.home.more.ticket.use

import android.view.ViewGroup
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemViewHolder
import com.obnevik.kakaowebtoon.framework.repository.home.more.use.HomeTicketUseHistoryHolderType
import com.obnevik.kakaowebtoon.framework.repository.home.more.use.HomeTicketUseHistoryViewData

class HomeTicketHistoryUsedAdapter: BaseItemAdapter<HomeTicketUseHistoryViewData>() {

    override fun onCreateVH(parent: ViewGroup, viewType: Int): BaseItemViewHolder<*> {
        // An index outside the entries list throws. The when has no else branch, so it compiles
        // only while CONTENT is the sole entry.
        return when (HomeTicketUseHistoryHolderType.entries[viewType]) {
            HomeTicketUseHistoryHolderType.CONTENT -> return HomeTicketUseHistoryItemViewHolder(parent)
        }
    }
}
