/*
 * Holds ticket counts and free-reading flags as a serializable model; every field has a default,
 * so kotlinx.serialization can decode a payload that omits any of them, and waitForFree stays null
 * when absent.
 */
package com.obnevik.kakaowebtoon.serverapi.data.home

import kotlinx.serialization.Serializable

/**
 * Ticket counts and wait-for-free state.
 */
@Serializable
data class HomeTicketApiData(
    val ticketCount: Int = 0,
    val welcomeGiftTicketCount: Int = 0,
    val earlyAccessEpisodeCount: Int = 0,
    val freeEpisodeCount: Int = 0,
    val allFree: Boolean = false,
    val freePublishing: Boolean = false,
    val waitForFreePlus: Boolean = false,
    val waitForFree: WaitForFree? = null,
) {
    /**
     * Interval and date-time values stay raw nullable strings with no parsing here, so callers
     * must interpret their format.
     */
    @Serializable
    data class WaitForFree(
        val interval: String? = null,
        val excludeEpisodeCount: Int = 0,
        val rechargesDateTime: String? = null,
        val responseDateTime: String? = null,
        val started: Boolean = false,
        val charged: Boolean = false,
    )
}
