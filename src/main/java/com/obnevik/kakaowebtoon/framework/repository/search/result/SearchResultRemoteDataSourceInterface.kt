/*
 * Defines the remote search contract: both methods return view data for a keyword and an offset
 * page, and the interface also extends RemoteViewDataSource.
 */
package com.obnevik.kakaowebtoon.framework.repository.search.result

import com.jalvania.model.DataLoadType
import com.obnevik.kakaowebtoon.framework.repository.RemoteViewDataSource

interface SearchResultRemoteDataSourceInterface:
    RemoteViewDataSource<SearchResultViewData> {
    /**
     * Callers that omit the page request up to 10000 items from offset 0 in one call.
     */
    suspend fun getSearchResultList(
        keyword: String,
        page: DataLoadType.Offset = DataLoadType.Offset(
            0, 10000
        )
    ): List<SearchResultViewData>

    suspend fun getKeyWordSearchData(
        keyword: String,
        page: DataLoadType.Offset
    ): List<SearchResultViewData>
}
