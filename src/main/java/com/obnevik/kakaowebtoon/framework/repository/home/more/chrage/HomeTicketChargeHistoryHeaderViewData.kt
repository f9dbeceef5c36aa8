/*
 * Serializable header row for a ticket charge history list, carrying ticket counts and
 * waiting-time flags, and passing the HEADER holder type to its parent.
 */
package com.obnevik.kakaowebtoon.framework.repository.home.more.chrage

import kotlinx.serialization.Serializable

/**
 * Properties left out of decoded input take the defaults declared below.
 */
@Serializable
data class HomeTicketChargeHistoryHeaderViewData(
    val totalTicket: Int = 0,
    val isGidamoo: Boolean = false,
    val waitForFree: String? = null,
    val waitForFreeDuration: Int = 0,
    val rechargedTime: String? = null,
    val waitForDay: Boolean = false,
    val waitForHour: Boolean = false,
    val ticketPurchasable: Boolean = true,
    val gift: Int = 0,
    val rental: Int = -1,
    val possession: Int = -1,
    val excludeEpisodeCount: String? = null,
    val cursor: String? = null,
    val isSelling: Boolean = false
) : HomeTicketChargeHistoryViewData(HomeTicketChargeHistoryHolderType.HEADER) {

    /**
     * The key is a constant, so every header instance returns the same key whatever its field
     * values.
     */
    override val dataSourceKey: String
        get() = "home.ticket.charge.history.headerId"
}
