/*
 * Loads the purchased episodes of one content through the ModelRepository base and finds a single
 * episode in that list. The cache key prefix includes the CsId from LoginManager.
 * getPurchasedEpisode builds on getPurchasedEpisodeList: it calls useOneShotPermanentCache first,
 * then filters the loaded list by episode id.
 */
package com.obnevik.kakaowebtoon.framework.repository.mypage.purchased

import com.jalvania.data.cache.TemporaryCacheDataSource
import com.jalvania.data.repository.ModelRepository
import com.jalvania.model.Meta
import com.obnevik.kakaowebtoon.framework.login.LoginManager
import com.obnevik.kakaowebtoon.util.exception.WebtoonException

class MyPurchasedDetailRepository(
    private val remoteDataSource: MyPurchasedDetailRemoteDataSourceInterface,
    cacheDataSource: TemporaryCacheDataSource
) : ModelRepository<MyPurchasedDetailViewData, Meta>(cacheDataSource) {
    /**
     * Different CsId values give different prefixes.
     */
    override fun repoKeyPrefix(): String = "mypage:purchased:detail:" + LoginManager.getCsId() + ":"

    /**
     * The first lambda names MyPurchasedEpisodeViewData as the item class. The second lambda asks
     * the remote source for the list of contentId when getItemList invokes it.
     */
    suspend fun getPurchasedEpisodeList(
        repoKey: String,
        forceLoad: Boolean,
        contentId: Long
    ): List<MyPurchasedDetailViewData> =
        getItemList(
            repoKey,
            forceLoad,
            { listOf(MyPurchasedEpisodeViewData::class.java) }
        ) { remoteDataSource.getPurchasedEpisodeList(contentId) }

    @Throws(WebtoonException::class)
    suspend fun getPurchasedEpisode(
        repoKey: String,
        contentId: Long,
        episodeId: Long
    ): MyPurchasedEpisodeViewData {
        // This runs before the list is loaded below.
        useOneShotPermanentCache()

        // forceLoad is false here, unlike the caller-chosen flag on the list method.
        val dataList = getPurchasedEpisodeList(repoKey, false, contentId)
        // Only episode items are searched, and the first one whose episodeId matches is returned.
        // If none matches, a WebtoonException carrying the id is thrown.
        return dataList.filterIsInstance<MyPurchasedEpisodeViewData>()
            .firstOrNull { it.episodeId == episodeId }
            ?: throw WebtoonException("Couldn't find a purchased episode (episodeId = $episodeId)")
    }
}
