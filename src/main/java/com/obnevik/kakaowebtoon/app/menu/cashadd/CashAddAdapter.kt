/*
 * Maps each row's view type to its view holder for the cash add list. Only the cash content,
 * banner and first cash holders receive the shared click handler.
 */
package com.obnevik.kakaowebtoon.app.menu.cashadd

import android.view.ViewGroup
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemViewHolder
import com.obnevik.kakaowebtoon.framework.repository.menu.cashadd.CashAddHolderType
import com.obnevik.kakaowebtoon.framework.repository.menu.cashadd.CashAddViewData

class CashAddAdapter(private val cashClickHolder: CashClickHolder) : BaseItemAdapter<CashAddViewData>() {
    override fun onCreateVH(parent: ViewGroup, viewType: Int): BaseItemViewHolder<*> {
        // viewType is used as an ordinal of CashAddHolderType, so reordering the enum changes the
        // mapping and an out-of-range value throws. The when has no else branch, so any new
        // constant needs its own branch here.
        return when (CashAddHolderType.values()[viewType]) {
            CashAddHolderType.HELD_CASH -> CashAddHeldCashItemViewHolder(parent)
            CashAddHolderType.NO_VIEW_DATA -> CashAddPaddingViewHolder(parent)
            CashAddHolderType.BANNER_BIG -> CashAddBannerBigItemViewHolder(parent)
            CashAddHolderType.CASH_CONTENT -> CashAddCashItemViewHolder(parent, cashClickHolder)
            CashAddHolderType.PURCHASE -> CashAddPurchaseItemViewHolder(parent)
            CashAddHolderType.BANNER -> CashAddBannerItemViewHolder(parent, cashClickHolder)
            CashAddHolderType.FIRST_CASH -> CashAddFirstCashItemViewHolder(parent, cashClickHolder)
        }
    }
}
