/*
 * Stores an episode's per-region read position, defaulting to zero and unviewed.
 */
package com.jalvania.kakaowebtoon.localdb.entity

data class DbEpisodeViewPosition(
    val episodeId: Long,
    val region: String,
    val position: Int = 0,
    val isViewedEpisode: Boolean = false
)
