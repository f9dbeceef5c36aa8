/*
 * Loads the used-ticket history list through a cache-backed model repository. The first page comes
 * from getTicketHistoryUsedList and later pages from getMoreTicketHistoryUsedList. Both reach the
 * remote data source only through lambdas handed to the base class.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu.tickethistory.used

import com.jalvania.data.cache.TemporaryCacheDataSource
import com.jalvania.data.repository.ModelRepository
import com.jalvania.model.DataLoadType
import com.jalvania.model.ModelPack
import com.obnevik.kakaowebtoon.framework.login.LoginManager

/**
 * 티켓보관함 - 사용내역
 */
class TicketHistoryUsedRepository(
    private val remoteDataSource: TicketHistoryUsedRemoteDataSourceInterface,
    cacheDataSource: TemporaryCacheDataSource
) : ModelRepository<TicketHistoryUsedViewData, TicketHistoryUsedMeta>(cacheDataSource) {

    /**
     * First-page request, Offset(0, 30), used unless the caller passes another load type.
     */
    private val defaultDataLoadType = DataLoadType.Offset(0, 30)

    /**
     * Includes the logged-in user's csId so cached lists are kept apart per user.
     */
    override fun repoKeyPrefix() = "menu:tickethistory:tickethistoryused:${LoginManager.csId}"

    suspend fun getTicketHistoryUsedList(repoKey: String, forceLoad: Boolean, moreDataLoadType: DataLoadType = defaultDataLoadType): ModelPack<TicketHistoryUsedViewData, TicketHistoryUsedMeta> {
        return getModelPack(
            repoKey, forceLoad
        ) {
            remoteDataSource.getTicketHistoryUsedList(moreDataLoadType)
        }
    }

    suspend fun getMoreTicketHistoryUsedList(repoKey: String): ModelPack<TicketHistoryUsedViewData, TicketHistoryUsedMeta> {
        return getMoreModelPack(
            repoKey,
            listOf(TicketHistoryUsedViewData::class.java)
        ) {
            // The cast throws unless the base class hands over an Offset load type.
            remoteDataSource.getTicketHistoryUsedList(it as DataLoadType.Offset)
        }
    }
}
