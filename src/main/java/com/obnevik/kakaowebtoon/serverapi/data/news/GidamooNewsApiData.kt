/*
 * Serializable model of a news payload holding an optional content block plus interval and
 * recharge timestamp strings; every property has a default, so absent JSON keys decode to null.
 */
package com.obnevik.kakaowebtoon.serverapi.data.news

import kotlinx.serialization.Serializable

@Serializable
data class GidamooNewsApiData(
    val content: Content? = null,
    val interval: String? = null,
    val rechargesDateTime: String? = null,
) {
    /**
     * A missing id decodes as 0, so 0 cannot be told apart from an absent id.
     */
    @Serializable
    data class Content(
        val id: Long = 0,
        val seoID: String? = null,
        val title: String? = null,
        val featuredCharacterImageA: String? = null,
        val backgroundImage: String? = null,
        val backgroundColor: String? = null,
    )
}
