/*
 * Decodes a search response; a missing content field becomes null, not an empty list.
 */
package com.obnevik.kakaowebtoon.serverapi.data.search

import kotlinx.serialization.Serializable

@Serializable
data class SearchApiData(
    val content: List<SearchContent>? = null
)
