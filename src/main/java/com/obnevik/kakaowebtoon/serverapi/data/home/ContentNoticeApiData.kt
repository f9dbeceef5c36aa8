/*
 * Serializable record of one notice tied to a content id, with its title, text and timestamps.
 */
package com.obnevik.kakaowebtoon.serverapi.data.home

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so kotlinx.serialization treats each key as optional when
 * decoding.
 */
@Serializable
data class ContentNoticeApiData(
    val id: Long = 0L,
    val contentId: Long = 0L,
    val title: String? = null,
    val content: String? = null,
    val createdDateTime: String? = null,
    val updatedDateTime: String? = null
)
