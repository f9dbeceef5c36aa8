/*
 * Models one content item decoded with kotlinx.serialization, with nested badges and statistics;
 * every property has a default, so missing fields decode to null, 0L or false.
 */
package com.obnevik.kakaowebtoon.serverapi.data.common

import kotlinx.serialization.Serializable

/**
 * An absent id decodes as 0L, so a missing id looks the same as a real zero.
 */
@Serializable
data class Content(
    val backgroundColor: String? = null,

    val backgroundImage: String? = null,

    /**
     * nullable
     */
    val badges: List<Badge>? = null,

    /**
     * not null
     */
    val id: Long = 0L,

    val seoId: String? = null,

    val featuredCharacterImageA: String? = null,

    val featuredCharacterImageB: String? = null,

    val language: String? = null,

    val statistics: Statistics? = null,

    val title: String? = null,

    val titleImageB: String? = null,

    val lastEpisodePublicationDatetime: String? = null,

    val adult: Boolean = false
)
