package com.obnevik.kakaowebtoon.framework.repository.news

import com.jalvania.data.cache.TemporaryCacheDataSource
import com.jalvania.data.repository.ModelRepository
import com.jalvania.model.Meta

class NewsRepository(
    private val remoteDataSource: NewsRemoteDataSourceInterface,
    cacheDataSource: TemporaryCacheDataSource
) : ModelRepository<NewsViewData, Meta>(cacheDataSource) {
    override fun repoKeyPrefix(): String {
        return "news"
    }

    /**
     * This always calls the remote source. The cache given to the parent is not read here.
     */
    suspend fun getRedDotDataList(): List<NewsViewData>{
        return remoteDataSource.getRedDotDataList()
    }

}
