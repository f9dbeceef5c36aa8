/*
 * Holds one decoded record of content details: an id, text fields, author, keyword, clip and badge
 * lists, and nested recommendation, product and special-content objects.
 */
package com.obnevik.kakaowebtoon.serverapi.data.home

import com.obnevik.kakaowebtoon.serverapi.data.common.Author
import com.obnevik.kakaowebtoon.serverapi.data.common.Badge
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so kotlinx.serialization can decode input that omits any key: a
 * missing id becomes 0 and every other missing field becomes null, so callers must null-check each
 * one.
 */
@Serializable
data class HomeInfoApiData(
    val id: Long = 0,
    val seoID: String? = null,
    val title: String? = null,
    val synopsis: String? = null,
    val copyright: String? = null,
    val authors: List<Author>? = null,
    val seoKeywords: List<String>? = null,
    val videoClips: List<VideoClip>? = null,
    val badges: List<Badge>? = null,
    val authorAnotherCollection: List<Recommendation>? = null,
    val recommendationContents: Recommendation? = null,
    val originalProduct: OriginalProduct? = null,
    val specialContent: SpecialContent? = null
)
