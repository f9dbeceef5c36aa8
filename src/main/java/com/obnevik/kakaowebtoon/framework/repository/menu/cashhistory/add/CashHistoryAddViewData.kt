/*
 * Serializable sealed base for rows in the cash-addition history list; each row's holder type also
 * serves as its view holder type unless given separately, and equality and hashing are routed to
 * the concrete subclass.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu.cashhistory.add

import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import kotlinx.serialization.Serializable

@Serializable
sealed class CashHistoryAddViewData(
    open val typeCash: CashHistoryAddHolderType,
    override val viewHolderType: CashHistoryAddHolderType = typeCash,
) : BaseItemViewHolderData<CashHistoryAddHolderType>() {

    // Equality and hashing are delegated to the concrete subclass implementations.
    override fun equals(other: Any?): Boolean {
        // Objects outside this sealed hierarchy are never equal.
        if (other !is CashHistoryAddViewData) return false
        // `other == this` calls other's own equals, so the comparison follows the runtime class of
        // other; the when must name every sealed subclass to compile.
        return when (other) {
            is CashHistoryAddHeldCashViewData -> other == this
            is CashHistoryAddContentViewData -> other == this
            is CashHistoryAddEmptyViewData -> other == this
            is CashHistoryAddBannerViewData -> other == this
            is MoreLoad -> other == this
        }
    }

    override fun hashCode(): Int {
        // Each branch calls hashCode on the same object and relies on the subclass overriding it.
        return when (this) {
            is CashHistoryAddHeldCashViewData -> this.hashCode()
            is CashHistoryAddContentViewData -> this.hashCode()
            is CashHistoryAddEmptyViewData -> this.hashCode()
            is CashHistoryAddBannerViewData -> this.hashCode()
            is MoreLoad -> this.hashCode()
        }
    }

    companion object {
        const val HEADER_ID = "cash.history.used.header.id"
        const val BANNER_ID = "cash.history.add.banner.id"
        const val EMPTY_ID = "cash.history.used.empty.id"
    }
}
