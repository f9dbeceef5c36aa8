/*
 * Serializable recent-search entry shown as a normal row, keyed in data sources by its id alone as
 * text.
 */
package com.obnevik.kakaowebtoon.framework.repository.search.recent

import kotlinx.serialization.Serializable

@Serializable
data class SearchRecentListViewData(
    val id: Int,
    val keyword: String,
    val searchDate: Long
) : SearchRecentViewData(SearchRecentViewHolderType.NORMAL) {
    override val dataSourceKey: String
        get() = "$id"
}
