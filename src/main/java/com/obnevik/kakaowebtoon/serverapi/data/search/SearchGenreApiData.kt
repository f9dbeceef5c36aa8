/*
 * Decodes a genre search entry; a missing contentView or title field defaults to null.
 */
package com.obnevik.kakaowebtoon.serverapi.data.search

import com.obnevik.kakaowebtoon.serverapi.data.common.Content
import kotlinx.serialization.Serializable

@Serializable
data class SearchGenreApiData(
    val contentView: Content? = null,
    val title: String? = null
)
