/*
 * Serializable suggestion row holding a position id, the suggested keyword and the typed text to
 * highlight.
 */
package com.obnevik.kakaowebtoon.framework.repository.search.suggest

import kotlinx.serialization.Serializable

@Serializable
data class SearchSuggestListViewData(
    val id : Int,
    val keyword: String,
    val highlight: String? = null
) : SearchSuggestViewData() {

    override val dataSourceKey: String
        get() {
        // Leaves highlight out of the key; id 2 with keyword "abc" gives "suggest[2]abc".
        return "suggest[${id}]${keyword}"
    }
}
