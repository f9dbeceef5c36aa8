/*
 * Models ticket counts, individual ticket records, wait-for-free timing and a content summary for
 * kotlinx.serialization; every property has a default, so keys missing from the input decode to
 * those defaults.
 */
package com.obnevik.kakaowebtoon.serverapi.data.home.more

import kotlinx.serialization.Serializable

/**
 * possessionTicketCount and rentalTicketCount default to -1 rather than 0, so -1 means the key was
 * absent or was sent as -1.
 */
@Serializable
data class HomeTicketHistoryAddApiData(
    val giftTicketCount: Int = 0,
    val possessionTicketCount: Int = -1,
    val rentalTicketCount: Int = -1,
    val ticketCount: Int = 0,
    val tickets: List<Ticket>? = null,
    val waitForFree: WaitForFree? = null,
    val content: Content? = null,
    val ticketPurchasable: Boolean = true
) {
    /**
     * Each ticket keeps its date-times as raw strings and is never parsed here.
     */
    @Serializable
    data class Ticket(
        val chargedDateTime: String? = null,
        val cursor: Int = 0,
        val expired: Boolean = false,
        val expiresDateTime: String? = null,
        val initCount: Int = 0,
        val purchaseId: Int = 0,
        val refunded: Boolean = false,
        val remainCount: Int = 0,
        val type: String? = null,
        val used: Boolean = false
    )

    /**
     * Interval and both date-times stay unparsed strings.
     */
    @Serializable
    data class WaitForFree(
        val excludeEpisodeCount: Int = 0,
        val interval: String? = null,
        val rechargesDateTime: String? = null,
        val responseDateTime: String? = null
    )

    /**
     * A missing id decodes as 0.
     */
    @Serializable
    data class Content(
        val adult: Boolean = false,
        val featuredCharacterImageA: String? = null,
        val id: Long = 0,
        val seoId: String? = null,
        val status: String? = null,
        val title: String? = null
    )
}
