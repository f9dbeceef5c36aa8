/*
 * Holds the ticket purchase list's header row as a serializable value, pairing nullable display
 * texts with numeric cash and ticket counts, plus flags for whether rental and possession tickets
 * are sold.
 */
package com.obnevik.kakaowebtoon.framework.repository.home.more.ticket.purchase

import kotlinx.serialization.Serializable

@Serializable
data class TicketPurchaseHeaderViewData(
    val titleText: String? = null,
    val cashText: String? = null,
    val cash: Long = 0,
    val rentalTicketCountText: String? = null,
    val possessionTicketCountText: String? = null,
    val unreadLockedEpisodeCountText: String? = null,
    val rentalTicketCount: Long = 0,
    val possessionTicketCount: Long = 0,
    val unreadLockedEpisodeCount: Long = 0,
    val sellRental: Boolean = false,
    val sellPossession: Boolean = false
) : TicketPurchaseViewData(TicketPurchaseHolderType.HEADER) {
    /**
     * Returns one fixed string, so every header instance reports the same key whatever its field
     * values.
     */
    override val dataSourceKey: String
        get() {
        return "home.ticket.purchase.header.id"
    }
}
