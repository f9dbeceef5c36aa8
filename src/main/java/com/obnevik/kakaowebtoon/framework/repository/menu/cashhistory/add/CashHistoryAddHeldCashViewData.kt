/*
 * Holds the held-cash summary row of the cash history screen as serializable data, always tagged
 * HELD_CASH; its key comes from heldCashId and its payload hash from the expansion flag.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu.cashhistory.add

import kotlinx.serialization.Serializable
import org.apache.commons.lang.builder.HashCodeBuilder

@Serializable
data class CashHistoryAddHeldCashViewData(
    val heldCashId: String = "cash.history.used.header.id",
    val heldCash: String? = null,
    val cashPurchased: String? = null,
    val cashGift: String? = null,
    val expireInformation: String? = null,
    val isEmpty: Boolean = false,
    val isDescriptionExpanded: Boolean = false
): CashHistoryAddViewData(CashHistoryAddHolderType.HELD_CASH) {

    /**
     * heldCashId has a fixed default, so instances built with defaults all share one key.
     */
    override val dataSourceKey: String
        get() = heldCashId

    // Only the expanded state of the description counts as a payload change
    override val payloadHash: Int
        get() {
        return HashCodeBuilder().append(isDescriptionExpanded).hashCode()
    }
}
