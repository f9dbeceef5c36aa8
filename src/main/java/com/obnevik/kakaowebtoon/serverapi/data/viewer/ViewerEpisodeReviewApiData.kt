package com.obnevik.kakaowebtoon.serverapi.data.viewer

import kotlinx.serialization.Serializable

/**
 * data class [ViewerEpisodeReviewApiData] - viewer episode review api data
 * @param [userId] - 사용자 아이디
 * @param [contentId] - 컨텐츠 아이디
 * @param [episodeId] - 에피소드 아디디
 * @param [likeCount] - 좋아요 카운트
 */
@Serializable
data class ViewerEpisodeReviewApiData(
    val userId: Long? = null,
    val contentId: Long? = null,
    val episodeId: Long? = null,
    val likeCount: Long? = 0,
    val maxLikeCount: Long? = 0,
    val rateType: Int? = -1,
    val isLoggedIn: Boolean? = false,
)
