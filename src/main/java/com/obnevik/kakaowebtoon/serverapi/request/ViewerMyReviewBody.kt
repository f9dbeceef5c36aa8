/*
 * Serializable request body pairing a content and episode id with a like count.
 */
package com.obnevik.kakaowebtoon.serverapi.request

import kotlinx.serialization.Serializable

@Serializable
data class ViewerMyReviewBody(
    val contentId: Long,
    val episodeId: Long,
    val likeCount: Int
)
