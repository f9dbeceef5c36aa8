/*
 * Serializable row data for the held-cash entry of the used cash history list, typed HELD_CASH and
 * keyed by heldCashId.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu.cashhistory.used

import kotlinx.serialization.Serializable
import org.apache.commons.lang.builder.HashCodeBuilder

@Serializable
data class CashHistoryUsedHeldCashViewData(
    val heldCashId: String = "cash.history.used.header.id",
    val heldCash: String? = null,
    val cashPurchased: String? = null,
    val cashGift: String? = null,
    val expireInformation: String? = null,
    val isLast: Boolean = false,
    val isDescriptionExpanded: Boolean = false
) : CashHistoryUsedViewData(CashHistoryUsedHolderType.HELD_CASH) {
    override val dataSourceKey: String
        get() = heldCashId
    override val payloadHash: Int
        get() {
        // Only isDescriptionExpanded feeds the hash, so changing cash amounts or isLast leaves
        // payloadHash unchanged.
        return HashCodeBuilder().append(isDescriptionExpanded).hashCode()
    }

}
