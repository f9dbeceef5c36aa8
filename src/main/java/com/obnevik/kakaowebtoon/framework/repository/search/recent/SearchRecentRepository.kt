/*
 * Builds the recent-search list from the local data source. Each add or delete writes through that
 * source first, then re-reads the whole list, so callers always get the refreshed rows with a
 * title row on top.
 */
package com.obnevik.kakaowebtoon.framework.repository.search.recent

import com.jalvania.data.cache.TemporaryCacheDataSource
import com.jalvania.data.repository.ModelRepository
import com.jalvania.model.Meta

class SearchRecentRepository(
    private val localDataSource: SearchRecentLocalDataSourceInterface,
    cacheDataSource: TemporaryCacheDataSource,
) : ModelRepository<SearchRecentViewData, Meta>(cacheDataSource) {

    override fun repoKeyPrefix(): String = "search:recent"

    suspend fun loadDataList(): List<SearchRecentViewData> {
        return localDataSource.getSearchRecentList()
            .takeIf { it.isNotEmpty() }?.let {
                // A title row with id -1 goes before the stored entries, so [a, b] becomes [title,
                // a, b]; an empty store gives an empty list, so a title is never shown alone.
                listOf(SearchRecentTitleViewData(-1)) + it
            } ?: emptyList()
    }

    suspend fun addSearchRecentData(data: String): List<SearchRecentViewData> {
        localDataSource.addSearchRecentData(data)
        return loadDataList()
    }

    suspend fun deleteSearchRecentData(data: SearchRecentListViewData): List<SearchRecentViewData> {
        localDataSource.deleteSearchRecentData(data)
        return loadDataList()
    }
}
