/*
 * Holds a nullable list of suggestion strings, null by default when absent.
 */
package com.obnevik.kakaowebtoon.serverapi.data.search

data class SearchSuggestionApiData(
    val data: List<String>? = null
)
