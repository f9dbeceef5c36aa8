/*
 * Title row of the recent-search list, keyed by its id as text.
 */
package com.obnevik.kakaowebtoon.framework.repository.search.recent

import kotlinx.serialization.Serializable

@Serializable
data class SearchRecentTitleViewData(
    val id: Int,
) : SearchRecentViewData(SearchRecentViewHolderType.TITLE) {

    override val dataSourceKey
        get() = id.toString()
}
