/*
 * Models the sealed kinds of rows in a used-cash history list; each subtype passes a
 * CashHistoryUsedHolderType that becomes its view holder type, and equality and hashing are routed
 * to the concrete subtype.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu.cashhistory.used

import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import kotlinx.serialization.Serializable

@Serializable
sealed class CashHistoryUsedViewData(
    open val typeCash: CashHistoryUsedHolderType,
) : BaseItemViewHolderData<CashHistoryUsedHolderType>() {
    /**
     * Fixed at construction from the subtype's argument, so MoreLoad yields MORELOAD.
     */
    override val viewHolderType: CashHistoryUsedHolderType = this.typeCash

    override fun equals(other: Any?): Boolean {
        if (other !is CashHistoryUsedViewData) return false
        // Exhaustive over the sealed subtypes, so adding a subtype needs a branch here and in
        // hashCode; each branch runs other's own equals against this.
        return when (other) {
            is CashHistoryUsedHeldCashViewData -> other == this
            is CashHistoryUsedContentViewData -> other == this
            is CashHistoryUsedEmptyViewData -> other == this
            is CashHistoryUsedBannerViewData -> other == this
            is MoreLoad -> other == this
        }
    }

    override fun hashCode(): Int {
        return when (this) {
            is CashHistoryUsedHeldCashViewData -> this.hashCode()
            is CashHistoryUsedContentViewData -> this.hashCode()
            is CashHistoryUsedEmptyViewData -> this.hashCode()
            is CashHistoryUsedBannerViewData -> this.hashCode()
            is MoreLoad -> this.hashCode()
        }
    }

    companion object {
        const val HEADER_ID = "cash.history.used.header.id"
        const val BANNER_ID = "cash.history.used.banner.id"
        const val EMPTY_ID = "cash.history.used.empty.id"
    }
}
