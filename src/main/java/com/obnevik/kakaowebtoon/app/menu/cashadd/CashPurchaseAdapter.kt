/*
 * Builds the row view holders for the cash purchase list by mapping each view type number to a
 * CashPurchaseHolderType entry and then to its holder class. The CashClickHolder given at
 * construction is shared by the cash, banner and first-cash holders, so taps on all three reach
 * one handler.
 */
package com.obnevik.kakaowebtoon.app.menu.cashadd

import android.view.ViewGroup
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemViewHolder
import com.obnevik.kakaowebtoon.framework.repository.menu.cashpurchase.CashPurchaseHolderType
import com.obnevik.kakaowebtoon.framework.repository.menu.cashpurchase.CashPurchaseViewData

class CashPurchaseAdapter(
    private val cashClickHolder: CashClickHolder
) : BaseItemAdapter<CashPurchaseViewData>() {

    override fun onCreateVH(parent: ViewGroup, viewType: Int): BaseItemViewHolder<*> {
        // The view type must be the entry's ordinal. A number outside entries throws
        // IndexOutOfBoundsException.
        return when (CashPurchaseHolderType.entries[viewType]) {
            CashPurchaseHolderType.HELD_CASH -> CashPurchaseHeldCashItemViewHolder(parent)
            CashPurchaseHolderType.PADDING -> CashPurchasePaddingViewHolder(parent)
            CashPurchaseHolderType.BANNER_BIG -> CashPurchaseBannerBigItemViewHolder(parent)
            CashPurchaseHolderType.CASH_CONTENT -> CashPurchaseCashItemViewHolder(parent, cashClickHolder)
            CashPurchaseHolderType.PURCHASE -> CashPurchasePurchaseItemViewHolder(parent)
            CashPurchaseHolderType.BANNER -> CashPurchaseBannerItemViewHolder(parent, cashClickHolder)
            CashPurchaseHolderType.FIRST_CASH -> CashPurchaseFirstCashItemViewHolder(parent, cashClickHolder)
        }
    }
}
