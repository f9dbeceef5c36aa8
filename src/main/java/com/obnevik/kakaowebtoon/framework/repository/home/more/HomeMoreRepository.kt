/*
 * Loads red-dot notice data for a content through the inherited getMeta with a remote stream, and
 * deletes a content's read history both remotely and locally.
 */
package com.obnevik.kakaowebtoon.framework.repository.home.more

import com.jalvania.data.cache.TemporaryCacheDataSource
import com.jalvania.data.repository.ModelRepository
import com.jalvania.model.Item
import com.obnevik.kakaowebtoon.util.exception.WebtoonException

class HomeMoreRepository(
    private val remoteDataSource: HomeMoreRemoteDataSourceInterface,
    private val localDataSource: HomeMoreLocalDataSourceInterface,
    cacheDataSource: TemporaryCacheDataSource
) : ModelRepository<Item, HomeMoreViewData>(cacheDataSource) {

    override fun repoKeyPrefix(): String = "home:more:"

    suspend fun getHomeContentNoticeDot(
        repoKey: String,
        forceLoad: Boolean,
        contentId: String
    ): HomeMoreViewData = getMeta(repoKey, forceLoad, remoteStream = suspend {
        listOf(remoteDataSource.getHomeContentNoticeDot(contentId))
    }) ?: throw WebtoonException()

    suspend fun deleteAllReadHistory(
        contentId: String
    ): Boolean {
        val isRemoteSuccess = remoteDataSource.deleteAllReadHistory(contentId)
        val isLocalSuccess = localDataSource.deleteAllReadHistoryFromDB(contentId) > 0
        // True if either side succeeded; false only when remote fails and no local rows are
        // deleted, e.g. remote false with 2 rows deleted gives true.
        return !(!isRemoteSuccess && !isLocalSuccess)
    }

}
