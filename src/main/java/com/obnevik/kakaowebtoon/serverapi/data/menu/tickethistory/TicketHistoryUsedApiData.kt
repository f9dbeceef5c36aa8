/*
 * Models one used-ticket record from a ticket-history server response, decoded with
 * kotlinx.serialization, with nested Content and Episode types for the title and episode the
 * ticket went to. Every field has a default, so an absent key decodes to null, 0 or false instead
 * of failing.
 */
package com.obnevik.kakaowebtoon.serverapi.data.menu.tickethistory

import com.obnevik.kakaowebtoon.serverapi.data.common.Badge
import kotlinx.serialization.Serializable

/**
 * Date-time values are kept as raw strings, and nothing here parses them.
 */
@Serializable
data class TicketHistoryUsedApiData(
    val content: Content? = null,
    val episode: Episode? = null,
    val id: Long = 0L,
    val licenseExpiresDateTime: String? = null,
    val ticketType: String? = null,
    val usedDateTime: String? = null,
) {
    @Serializable
    data class Content(
        val backgroundColor: String? = null,
        val backgroundImage: String? = null,
        val badges: List<Badge>? = null,
        val featuredCharacterImageB: String? = null,
        val id: Long = 0L,
        val language: String? = null,
        val title: String? = null,
        val titleImageB: String? = null,
        val adult: Boolean = false,
    )

    @Serializable
    data class Episode(
        val free: Boolean = false,
        val id: Long = 0L,
        val publicationDateTime: String? = null,
        val thumbnailImage: String? = null,
        val title: String? = null,
    )
}
