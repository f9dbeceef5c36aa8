/*
 * Builds the view holder for each row type of the used-cash history list, choosing it from the
 * integer view type the list passes in. The held-cash and banner holders receive the click holders
 * given to this adapter, while the content, empty and loading rows take only the parent view.
 */
package com.obnevik.kakaowebtoon.app.menu.cashhistory.used

import android.view.ViewGroup
import com.jalvania.kakaowebtoon.R
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemViewHolder
import com.obnevik.kakaowebtoon.app.menu.cashhistory.CashHistoryHeldCashClickHolder
import com.obnevik.kakaowebtoon.app.menu.cashhistory.DetailTextClickHolder
import com.obnevik.kakaowebtoon.app.menu.mynews.LoadingItemViewHolder
import com.obnevik.kakaowebtoon.framework.repository.menu.cashhistory.used.CashHistoryUsedHolderType
import com.obnevik.kakaowebtoon.framework.repository.menu.cashhistory.used.CashHistoryUsedViewData
import com.obnevik.kakaowebtoon.util.inflate

class CashHistoryUsedAdapter(private val cashHistoryUsedHeldCashClickHolder: CashHistoryHeldCashClickHolder,
                             private val detailTextClickHolder: DetailTextClickHolder)
    : BaseItemAdapter<CashHistoryUsedViewData>() {

    override fun onCreateVH(parent: ViewGroup, viewType: Int): BaseItemViewHolder<*> {
        // The view type is read as an index into CashHistoryUsedHolderType.entries, so it must
        // equal an entry's ordinal. For example, 0 selects the first entry, and any value outside
        // 0 until entries.size throws IndexOutOfBoundsException.
        return CashHistoryUsedHolderType.entries[viewType].run {
            // This when is an expression over the enum, so it must cover every entry; a new entry
            // will not compile until it gets a branch here.
            when (this) {
                CashHistoryUsedHolderType.HELD_CASH -> CashHistoryUsedHeldCashItemViewHolder(parent, cashHistoryUsedHeldCashClickHolder)
                CashHistoryUsedHolderType.CONTENT -> CashHistoryUsedContentItemViewHolder(parent)
                CashHistoryUsedHolderType.EMPTY -> CashHistoryUsedEmptyItemViewHolder(parent)
                CashHistoryUsedHolderType.BANNER -> CashHistoryUsedBannerItemViewHolder(parent, detailTextClickHolder)
                // The loading row inflates a plain layout and wraps it, instead of using a
                // generated binding like the other rows.
                CashHistoryUsedHolderType.MORELOAD -> LoadingItemViewHolder(parent.inflate(R.layout.more_loading_view_holder))
            }
        }
    }
}
