/*
 * Builds the view holder for each row of the added-cash history list by turning the integer view
 * type back into a CashHistoryAddHolderType entry. The three click handlers passed to the
 * constructor go only to the holders that use them (held cash, content and banner). Empty and
 * loading rows get no handler.
 */
package com.obnevik.kakaowebtoon.app.menu.cashhistory.add

import android.view.ViewGroup
import com.jalvania.kakaowebtoon.R
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemViewHolder
import com.obnevik.kakaowebtoon.app.menu.cashhistory.CashHistoryAddContentClickHolder
import com.obnevik.kakaowebtoon.app.menu.cashhistory.CashHistoryHeldCashClickHolder
import com.obnevik.kakaowebtoon.app.menu.cashhistory.DetailTextClickHolder
import com.obnevik.kakaowebtoon.app.menu.mynews.LoadingItemViewHolder
import com.obnevik.kakaowebtoon.framework.repository.menu.cashhistory.add.CashHistoryAddHolderType
import com.obnevik.kakaowebtoon.framework.repository.menu.cashhistory.add.CashHistoryAddViewData
import com.obnevik.kakaowebtoon.util.inflate

class CashHistoryAddAdapter(
    private val cashHistoryAddHeldCashClickHolder: CashHistoryHeldCashClickHolder,
    private val cashHistoryAddContentClickHolder: CashHistoryAddContentClickHolder,
    private val detailTextClickHolder: DetailTextClickHolder
) : BaseItemAdapter<CashHistoryAddViewData>() {

    override fun onCreateVH(
        parent: ViewGroup,
        viewType: Int
    ): BaseItemViewHolder<*> {
        // The viewType is read as an index into CashHistoryAddHolderType.entries, so each item's
        // view type must equal its entry's ordinal. A value outside that range throws
        // IndexOutOfBoundsException before any holder is created.
        return when (CashHistoryAddHolderType.entries[viewType]) {
            CashHistoryAddHolderType.HELD_CASH -> CashHistoryAddHeldCashItemViewHolder(parent, cashHistoryAddHeldCashClickHolder)
            CashHistoryAddHolderType.CONTENT -> CashHistoryAddContentItemViewHolder(parent, cashHistoryAddContentClickHolder)
            CashHistoryAddHolderType.EMPTY -> CashHistoryAddEmptyItemViewHolder(parent)
            CashHistoryAddHolderType.BANNER -> CashHistoryAddBannerItemViewHolder(parent, detailTextClickHolder)
            CashHistoryAddHolderType.MORELOAD -> LoadingItemViewHolder(parent.inflate(R.layout.more_loading_view_holder))
        }
    }
}
