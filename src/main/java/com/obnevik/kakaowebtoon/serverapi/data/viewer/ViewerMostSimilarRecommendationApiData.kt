/*
 * Describes a kotlinx-serializable payload: a header with optional statistics and a list of
 * content entries, each with badges; every field has a default, so absent keys decode without
 * error.
 */
package com.obnevik.kakaowebtoon.serverapi.data.viewer

import com.obnevik.kakaowebtoon.serverapi.data.common.Badge
import kotlinx.serialization.Serializable

@Serializable
data class ViewerMostSimilarRecommendationApiData(
    val id: String? = null,
    val title: String? = null,
    val description: String? = null,
    val aiResult: Boolean = false,
    val statistics: Statistics? = null,
    val contents: List<Content>? = null,
) {
    /**
     * Counts default to 0 when the key is missing, but an explicit JSON null still decodes as
     * null.
     */
    @Serializable
    data class Statistics(
        val likeCount: Long? = 0,
        val viewCount: Long? = 0
    )

    /**
     * Only id is var, so it can be reassigned after decoding.
     */
    @Serializable
    data class Content(
        var id: Long? = null,
        val seoId: String? = null,
        val title: String? = null,
        val featuredCharacterImageB: String? = null,
        val titleImageB: String? = null,
        val backgroundColor: String? = null,
        val backgroundImage: String? = null,
        val badges: List<Badge>? = null,
    )
}
