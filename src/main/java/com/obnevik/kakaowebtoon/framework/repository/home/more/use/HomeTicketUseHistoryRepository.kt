/*
 * Loads ticket-use history from the remote source through the base model repository, which holds
 * the cache source; both calls pass the optional content id through unchanged.
 */
package com.obnevik.kakaowebtoon.framework.repository.home.more.use

import com.jalvania.data.cache.TemporaryCacheDataSource
import com.jalvania.data.repository.ModelRepository
import com.jalvania.model.DataLoadType

class HomeTicketUseHistoryRepository(
    private val remoteDataSource: HomeTicketUseHistoryRemoteDataSourceInterface,
    cacheDataSource: TemporaryCacheDataSource
) : ModelRepository<HomeTicketUseHistoryViewData, HomeTicketUseHistoryMeta>(cacheDataSource) {

    /**
     * Used for every first-page request and never for load-more.
     */
    private val defaultDataLoadType = DataLoadType.Offset(0, 30)

    override fun repoKeyPrefix(): String {
        return "home:tickethistory:used"
    }

    suspend fun getTicketUseHistoryList(
        repoKey: String,
        forceLoad : Boolean,
        contentId : String?
    ): List<HomeTicketUseHistoryViewData> {
        return getItemList(
            repoKey, forceLoad,
        ) {
            // forceLoad is only handed to getItemList, and this lambda always builds the same
            // request.
            remoteDataSource.getTicketUsedList(defaultDataLoadType, contentId)
        }
    }

    suspend fun getMoreTicketUseHistoryList(
        repoKey: String,
        contentId : String?
    ): List<HomeTicketUseHistoryViewData> {
        return getMoreModelPack(
            repoKey,
            listOf(HomeTicketUseHistoryContentViewData::class.java),
        ) { type ->
            remoteDataSource.getTicketUsedList(type, contentId)
        }.itemList
    }

}
