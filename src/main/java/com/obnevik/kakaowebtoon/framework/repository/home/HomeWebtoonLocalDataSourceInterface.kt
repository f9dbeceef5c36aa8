/*
 * A local home webtoon data source contract that adds a read-history lookup by numeric content id.
 */
package com.obnevik.kakaowebtoon.framework.repository.home

import com.obnevik.kakaowebtoon.framework.repository.LocalViewDataSource

interface HomeWebtoonLocalDataSourceInterface : LocalViewDataSource<HomeWebtoonViewData> {

    suspend fun getLocalHistoryData(contentId : Long) : HomeWebtoonViewData.PreviewViewData
}
