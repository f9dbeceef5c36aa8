/*
 * Serves search results through ModelRepository backed by the given temporary cache. Each method
 * passes getItemList a loader that calls the remote source. repoKeyPrefix supplies "search:result"
 * to the base class.
 */
package com.obnevik.kakaowebtoon.framework.repository.search.result

import com.jalvania.data.cache.TemporaryCacheDataSource
import com.jalvania.data.repository.ModelRepository
import com.jalvania.model.DataLoadType
import com.jalvania.model.Meta

class SearchResultRepository(
    private val remoteDataSource: SearchResultRemoteDataSourceInterface,
    cacheDataSource: TemporaryCacheDataSource
) :
    ModelRepository<SearchResultViewData, Meta>(cacheDataSource) {

    override fun repoKeyPrefix(): String =
        "search:result"


    /**
     * Always passes true as getItemList's forceLoad flag; page and pageSize become the Offset's
     * offset and limit, so page 2 with pageSize 20 gives Offset(2, 20).
     */
    suspend fun getKeyWordSearchData(
        repoKey: String,
        keyword: String,
        page: Int,
        pageSize: Int
    ): List<SearchResultViewData> = getItemList(repoKey, true) {
        remoteDataSource.getKeyWordSearchData(keyword, DataLoadType.Offset(page, pageSize))
    }


    suspend fun getSearchResultList(
        repoKey: String,
        forceLoad: Boolean,
        keyword: String
    ): List<SearchResultViewData> = getItemList(repoKey, forceLoad) {
        // Relies on the interface's default page, offset 0 with limit 10000.
        remoteDataSource.getSearchResultList(keyword)
    }
}
