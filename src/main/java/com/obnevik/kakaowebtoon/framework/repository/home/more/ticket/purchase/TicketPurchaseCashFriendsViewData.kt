/*
 * Serializable cash-friends row for ticket purchase, tagged CASH_FRIENDS, keyed by its id and
 * hashed by its total cash.
 */
package com.obnevik.kakaowebtoon.framework.repository.home.more.ticket.purchase

import kotlinx.serialization.Serializable
import org.apache.commons.lang.builder.HashCodeBuilder

@Serializable
data class TicketPurchaseCashFriendsViewData(
    val cashFriendsId: String = "home.ticket.purchase.cash.friends.id",
    val totalCash: String = ""
): TicketPurchaseViewData(TicketPurchaseHolderType.CASH_FRIENDS) {
    override val dataSourceKey: String
        get() {
        return cashFriendsId
    }

    /**
     * Only totalCash feeds the hash, so two items that differ only in cashFriendsId hash alike.
     */
    override val payloadHash: Int
        get() {
        return HashCodeBuilder().append(totalCash)
            .hashCode()
    }
}
