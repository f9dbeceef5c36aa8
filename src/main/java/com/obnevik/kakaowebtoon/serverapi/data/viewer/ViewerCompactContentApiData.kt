/*
 * Holds one compact content record for the viewer, decoded through kotlinx.serialization, with
 * author, badge and statistics data nested as their own serializable types.
 */
package com.obnevik.kakaowebtoon.serverapi.data.viewer

import com.obnevik.kakaowebtoon.serverapi.data.common.Author
import com.obnevik.kakaowebtoon.serverapi.data.common.Badge
import com.obnevik.kakaowebtoon.serverapi.data.common.Statistics
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so keys absent from the input decode to 0 for the id and image
 * height and to null for the rest, rather than failing.
 */
@Serializable
data class ViewerCompactContentApiData(
    val id: Long = 0,
    val seoId: String? = null,
    val title: String? = null,
    val webtoonType: String? = null,
    val backgroundColor: String? = null,
    val backgroundImage: String? = null,
    val featuredCharacterImageA: String? = null,
    val featuredCharacterImageB: String? = null,
    val titleImageA: String? = null,
    val titleImageAHeight: Int = 0,
    val titleImageB: String? = null,
    val authors: List<Author>? = null,
    val badges: List<Badge>? = null,
    val genre: String? = null,
    val statistics: Statistics? = null,
)
