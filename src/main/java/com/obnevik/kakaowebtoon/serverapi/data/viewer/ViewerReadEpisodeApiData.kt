package com.obnevik.kakaowebtoon.serverapi.data.viewer

import kotlinx.serialization.Serializable

/**
 * Missing IDs decode as 0, but an explicit JSON null stays null.
 */
@Serializable
data class ViewerReadEpisodeApiData(
    val contentId: Long? = 0, // 작품 ID
    val episodeId: Long? = 0, // 회차 ID
    val readDateTime: String? = null // 회차를 본 일시
)
