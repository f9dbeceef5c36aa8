/*
 * Contract for local recent-search storage, within a local data source for the search view state:
 * list entries, add a keyword, delete one entry.
 */
package com.obnevik.kakaowebtoon.framework.repository.search.recent

import com.obnevik.kakaowebtoon.framework.repository.LocalViewDataSource
import com.obnevik.kakaowebtoon.framework.viewmodel.search.SearchViewState

interface SearchRecentLocalDataSourceInterface :
    LocalViewDataSource<SearchViewState> {
    suspend fun getSearchRecentList(): List<SearchRecentViewData>
    suspend fun addSearchRecentData(data: String): Long
    suspend fun deleteSearchRecentData(data: SearchRecentListViewData): Int
}
