package com.obnevik.kakaowebtoon.framework.repository.search.suggest

import com.jalvania.data.cache.TemporaryCacheDataSource
import com.jalvania.data.repository.ModelRepository
import com.jalvania.model.Meta

/**
 * 검색 자동 추천어
 */
class SearchSuggestRepository(
    private val remoteDataSource: SearchSuggestRemoteDataSourceInterface,
    cacheDataSource: TemporaryCacheDataSource
) : ModelRepository<SearchSuggestViewData, Meta>(cacheDataSource) {
    override fun repoKeyPrefix(): String {
        return "search:suggest"
    }

    /**
     * Always fetches from the remote source, and the cache given to the base class is not read
     * here. The limit and keyword are passed through unchanged.
     */
    suspend fun getSuggestList(limit: Int, keyword: String): List<SearchSuggestViewData> {
        return remoteDataSource.getSearchSuggestList(limit, keyword)
    }

}
