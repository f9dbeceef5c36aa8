/*
 * Holds one ticket history entry decoded with kotlinx.serialization, with the content the ticket
 * belongs to and that content's badges nested inside it.
 */
package com.obnevik.kakaowebtoon.serverapi.data.menu.tickethistory

import com.obnevik.kakaowebtoon.serverapi.data.common.Badge
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a key missing from the payload decodes to null, false or zero
 * instead of failing.
 */
@Serializable
data class TicketHistoryAddApiData(
    val issuedDateTime: String? = null,
    val content: Content? = null,
    val expired: Boolean = false,
    val expiresDateTime: String? = null,
    val id: Long = 0,
    val price: Int = 0,
    val refunded: Boolean = false,
    val refundedDateTime: String? = null,
    val ticketCount: Int = 0,
    val ticketType: String? = null
) {
    /**
     * Content is serializable on its own because it is decoded as a nested object.
     */
    @Serializable
    data class Content(
        val backgroundColor: String? = null,
        val badges: List<Badge>? = null,
        val id: Long = 0,
        val language: String? = null,
        val title: String? = null,
        val adult: Boolean = false
    )
}
