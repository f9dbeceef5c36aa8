/*
 * Contract for a remote suggestion lookup that takes a limit and a keyword and suspends until the
 * rows return.
 */
package com.obnevik.kakaowebtoon.framework.repository.search.suggest

import com.obnevik.kakaowebtoon.framework.repository.RemoteViewDataSource

interface SearchSuggestRemoteDataSourceInterface  : RemoteViewDataSource<SearchSuggestViewData> {
    suspend fun getSearchSuggestList(limit: Int, keyword: String): List<SearchSuggestViewData>
}
