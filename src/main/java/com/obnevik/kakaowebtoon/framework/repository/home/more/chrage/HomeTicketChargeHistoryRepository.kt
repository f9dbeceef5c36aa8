/*
 * Loads a content's ticket charge history through ModelRepository, which is built on the given
 * temporary cache. The first load starts from a null cursor with a page size of 30. The more load
 * lets the base class supply the load type and keeps only content rows. Both methods take a
 * caller-supplied repoKey and call the same remote method.
 */
package com.obnevik.kakaowebtoon.framework.repository.home.more.chrage

import com.jalvania.data.cache.TemporaryCacheDataSource
import com.jalvania.data.repository.ModelRepository
import com.jalvania.model.DataLoadType

class HomeTicketChargeHistoryRepository(
    private val remoteDataSource: HomeTicketChargeHistoryRemoteDataSourceInterface,
    cacheDataSource: TemporaryCacheDataSource,
) : ModelRepository<HomeTicketChargeHistoryViewData,HomeTicketChargeHistoryMeta>(cacheDataSource) {

    override fun repoKeyPrefix() = "home:tickethistory:add"

    suspend fun getTicketHistoryAddList(
        repoKey : String,
        forceLoad: Boolean,
        contentId : String) : List<HomeTicketChargeHistoryViewData> {
        return getItemList(
            repoKey,
            forceLoad,
            remoteStream = {
                remoteDataSource.getTicketHistoryAddList(
                    contentId,
                    DataLoadType.Cursor(cursor = null, pageSize = 30)
                )
            },
        )
    }

    suspend fun getMoreTicketHistoryAddList(
        repoKey : String,
        contentId : String,
    ) : List<HomeTicketChargeHistoryViewData>? {
        // Only the content row class is listed as a target type; header and empty rows are not.
        val targetType = listOf<Class<out HomeTicketChargeHistoryViewData>>(
            HomeTicketChargeHistoryContentViewData::class.java
        )
        // The base class hands the stream its load type as it, and the returned itemList may be
        // null.
        return getMoreModelPack(
            repoKey,
            targetType,
            remoteStream = {
                remoteDataSource.getTicketHistoryAddList(
                    contentId,
                    it
                )
            }
        ).itemList
    }
}
