/*
 * Serializable record pairing a user, episode and content with a like count.
 */
package com.obnevik.kakaowebtoon.serverapi.data.viewer

import kotlinx.serialization.Serializable

/**
 * Missing keys decode to null, except likeCount, which defaults to 0.
 */
@Serializable
data class ViewerMyReviewApiData(
    val userId: String? = null,
    val episodeId: Long? = null,
    val contentId: Long? = null,
    val likeCount: Int? = 0,
)
