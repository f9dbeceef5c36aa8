package com.obnevik.kakaowebtoon.serverapi.data.event

import kotlinx.serialization.Serializable

/**
 * What a prize item is tied to: the content (webtoon) it belongs to, null when none.
 */
@Serializable
data class Relationship(
    val content: EventApiData.Content? = null,
)
