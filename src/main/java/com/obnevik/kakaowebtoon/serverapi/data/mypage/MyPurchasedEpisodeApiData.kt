/*
 * Holds a decoded purchased-episodes response: a remaining ticket count and an optional list of
 * entries, each wrapping an Episode with its purchase details.
 */
package com.obnevik.kakaowebtoon.serverapi.data.mypage

import com.obnevik.kakaowebtoon.serverapi.data.common.Episode
import kotlinx.serialization.Serializable

@Serializable
data class MyPurchasedEpisodeApiData (
    val remainTicketCount: Int = 0,
    val episodePurchased: List<EpisodeList>? = null
) {
    /**
     * Only episode has no default, so decoding an entry without it fails, while other missing
     * fields fall back to zero or null.
     */
    @Serializable
    data class EpisodeList (
        val episode: Episode,
        val id: Long = 0,
        val licenseExpiresDateTime: String? = null,
        val useStartDateTime: String? = null,
        val purchasedDateTime: String? = null,
        val ticketType: String? = null
    )
}
