/*
 * Forwards each ticket request straight to the remote source. No method here reads or writes the
 * ModelRepository cache, even though the class extends it. The charge and use lists are requested
 * with fixed load arguments.
 */
package com.obnevik.kakaowebtoon.framework.repository.home.ticket

import com.jalvania.data.cache.TemporaryCacheDataSource
import com.jalvania.data.repository.ModelRepository
import com.jalvania.model.DataLoadType
import com.jalvania.model.Meta

class HomeTicketRepository(
    private val remoteDataSource: HomeTicketRemoteDataSourceInterface,
    cacheDataSource: TemporaryCacheDataSource,
) : ModelRepository<HomeTicketViewData, Meta>(cacheDataSource) {

    override fun repoKeyPrefix(): String {
        return "home:ticket"
    }

    suspend fun getHomeTicketChargeData(contentId: String): List<HomeTicketViewData> {
        // The cursor arguments are fixed and no cursor is taken from the caller, so every call
        // requests the same window.
        return remoteDataSource.getTicketChargeInfo(DataLoadType.Cursor("", 20), contentId)
    }

    suspend fun getHomeTicketUseData(contentId: String): List<HomeTicketViewData> {
        // The offset is fixed at 0 and there is no paging parameter, so later items can't be
        // requested through this method.
        return remoteDataSource.getTicketUseInfo(DataLoadType.Offset(0, 20), contentId)
    }

    suspend fun getHomeAvailableTicketCount(contentId: String): HomeTicketViewData.HomeTicketGiftViewData {
        return remoteDataSource.getAvailableTicketCount(contentId)
    }

    suspend fun receiveTicket(contentId: String): HomeTicketViewData.ReceiveTicketInfo {
        return remoteDataSource.receiveTicket(contentId)
    }
}
