/*
 * Sealed base for cash-add list rows: each subtype hands its CashAddHolderType to the constructor,
 * exposed as viewHolderType, and equality and hashing dispatch through a when over every subtype.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu.cashadd

import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import kotlinx.serialization.Serializable

@Serializable
sealed class CashAddViewData(private val holderType: CashAddHolderType) :
    BaseItemViewHolderData<CashAddHolderType>() {
    /**
     * Fixed from the constructor argument for the object's life.
     */
    override val viewHolderType: CashAddHolderType = holderType

    override fun equals(other: Any?): Boolean {
        // Null or non-CashAddViewData arguments are unequal before any dispatch.
        if (other !is CashAddViewData) {
            return false
        }

        // Each branch returns other.equals(this), so the argument's subtype decides; this when and
        // the one in hashCode must name every sealed subtype to compile.
        return when (other) {
            is CashAddHeldCashViewData -> other == this
            is CashAddBannerBigViewData -> other == this
            is CashAddItemViewData -> other == this
            is CashAddPurchaseViewData -> other == this
            is CashAddBannerViewData -> other == this
            is CashAddFirstCashViewData -> other == this
            is CashBalancesData -> other == this
            is CashRequestData -> other == this
            is CashCompleteData -> other == this
            is CashPaddingData -> other == this
            is BillingModeData -> other == this
        }
    }

    override fun hashCode(): Int {
        // Dispatches virtually to the runtime subtype's hashCode.
        return when (this) {
            is CashAddHeldCashViewData -> this.hashCode()
            is CashAddBannerBigViewData -> this.hashCode()
            is CashAddItemViewData -> this.hashCode()
            is CashAddPurchaseViewData -> this.hashCode()
            is CashAddBannerViewData -> this.hashCode()
            is CashAddFirstCashViewData -> this.hashCode()
            is CashBalancesData -> this.hashCode()
            is CashRequestData -> this.hashCode()
            is CashCompleteData -> this.hashCode()
            is CashPaddingData -> this.hashCode()
            is BillingModeData -> this.hashCode()
        }
    }
}
