/*
 * Carries the ticket summary shown as the HEADER item, and every header instance reports the same
 * constant data source key whatever its fields hold.
 */
package com.obnevik.kakaowebtoon.framework.repository.home.more.ticket.chrage

/**
 * rental and possession default to -1, while the other counts default to 0.
 */
data class HomeTicketChargeHistoryHeaderViewData(
    val totalTicket : Int = 0,
    val isGidamoo : Boolean = false,
    val waitForFree : String? = null,
    val waitForFreeDuration : Int = 0,
    val rechargedTime : String? = null,
    val waitForDay : Boolean = false,
    val waitForHour : Boolean = false,
    val ticketPurchasable : Boolean = true,
    val gift : Int = 0,
    val rental : Int = -1,
    val possession : Int = -1,
    val excludeEpisodeCount : String? = null,
    val cursor : String? = null,
    val isSelling : Boolean = false
) : HomeTicketChargeHistoryViewData(
    HomeTicketChargeHistoryHolderType.HEADER
) {
    override val dataSourceKey: String
        get() = "home.ticket.charge.history.headerId"
}
