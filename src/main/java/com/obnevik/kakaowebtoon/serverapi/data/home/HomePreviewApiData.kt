/*
 * Serializable home preview response holding a first-read flag and the optional first episode's id
 * and title.
 */
package com.obnevik.kakaowebtoon.serverapi.data.home

import kotlinx.serialization.Serializable

@Serializable
data class HomePreviewApiData(
    val firstRead: Boolean = false,
    val firstEpisode: FirstEpisodeInfo? = null
) {
    @Serializable
    data class FirstEpisodeInfo(
        val id : String? = null,
        val title : String? = null
    )
}
