/*
 * Decoded payload whose five parts all default to null, so a response that omits any of them still
 * deserializes.
 */
package com.obnevik.kakaowebtoon.serverapi.data.home

import kotlinx.serialization.Serializable

@Serializable
data class HomeContinuePreviewApiData(
    val content: Content? = null,
    val contentBMView: ContentBMView? = null,
    val episode: Episode? = null,
    val nextEpisode: Episode? = null,
    val media: Media? = null,
)
