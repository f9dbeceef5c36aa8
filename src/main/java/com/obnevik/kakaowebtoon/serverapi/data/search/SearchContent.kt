/*
 * Holds one search result as a kotlinx-serializable data class, carrying the id, title, authors,
 * badges, genre and the image and colour fields for display.
 */
package com.obnevik.kakaowebtoon.serverapi.data.search

import com.obnevik.kakaowebtoon.serverapi.data.common.Author
import com.obnevik.kakaowebtoon.serverapi.data.common.Badge
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a key absent from the input decodes to zero for id and
 * titleImageAHeight, false for adult and null for the rest, including both lists.
 */
@Serializable
data class SearchContent(
    val id: Long = 0L,
    val authors: List<Author>? = null,
    val backgroundColor: String? = null,
    val backgroundImage: String? = null,
    val badges: List<Badge>? = null,
    val featuredCharacterImageA: String? = null,
    val featuredCharacterImageB: String? = null,
    val genre: String? = null,
    val searchCategory: String? = null,
    val seoId: String? = null,
    val title: String? = null,
    val titleImageA: String? = null,
    val titleImageAHeight: Int = 0,
    val titleImageB: String? = null,
    val catchphraseThreeLines: String? = null,
    val adult: Boolean = false
)
