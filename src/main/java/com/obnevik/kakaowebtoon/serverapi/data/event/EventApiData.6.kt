/*
 * Models one event entry decoded with kotlinx.serialization: top-level availability flags, a
 * status and start and end times kept as unparsed strings, plus an optional nested Content
 * describing the title's images, badges, authors and SEO data.
 */
package com.obnevik.kakaowebtoon.serverapi.data.event

import com.obnevik.kakaowebtoon.serverapi.data.common.Author
import com.obnevik.kakaowebtoon.serverapi.data.common.Badge
import kotlinx.serialization.Serializable

/**
 * Unlike Content, these properties have no defaults, so with default decoder settings each key
 * must be present even when its value is null; the top-level adult and beforeSelling can stay
 * null, while Content's copies become false when absent.
 */
@Serializable
class EventApiData (
    val adult: Boolean?,
    val beforeSelling: Boolean?,
    val endDatetime: String?,
    val startDatetime: String?,
    val status: String?,
    val content: Content?
) {
    // Every field is optional when decoding and falls back to its default.
    @Serializable
    data class Content (
        private val backgroundColor: String? = null,
        private val id: Long = 0L,
        private val seoId: String? = null,
        private val title: String? = null,
        private val titleImageA: String? = null,
        private val titleImageB: String? = null,
        private val backgroundImage: String? = null,
        private val badges: ArrayList<Badge>? = null,
        private val catchphraseTwoLines: String? = null,
        private val featuredCharacterImageA: String? = null,
        private val featuredCharacterImageB: String? = null,
        private val featuredCharacterAnimation: String? = null,
        private val featuredCharacterAnimationFirstFrame: String? = null,
        private val featuredCharacterAnimationLastFrame: String? = null,
        private val seoKeywords: ArrayList<String>? = null,
        private val beforeSelling: Boolean = false,
        private val authors: List<Author>? = null,
        private val adult: Boolean = false
    )
}
