/*
 * Wraps a search term and an optional type. Each toSearch call copies both into a newly built
 * Tiara Search.
 */
package net.daum.android.webtoon.log

import com.kakao.tiara.data.Search

data class SearchMeta (
    val searchText: String,
    val searchType: String? = null
) {
    fun toSearch(): Search {
        val search = Search.Builder()
            .searchTerm(searchText)
            .searchType(searchType)
            .build()

        return search
    }
}
