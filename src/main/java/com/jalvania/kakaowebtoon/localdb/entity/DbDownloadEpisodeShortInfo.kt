/*
 * Carries a slimmer record of one episode than the viewer class: it adds a read flag but drops
 * titles, images and dates.
 */
package com.jalvania.kakaowebtoon.localdb.entity

data class DbDownloadEpisodeShortInfo(
    val episodeId: Long,
    val region: String,
    val contentId: Long,
    val episodeNumber: Int = 0,
    val isAlive: Boolean = false,
    val readable: Boolean = false,
    val read: Boolean = false,
    val status: String? = null,
    val useType: String? = null,
    val adult: Boolean = false,
    val ageLimit: Int = 0,
)
