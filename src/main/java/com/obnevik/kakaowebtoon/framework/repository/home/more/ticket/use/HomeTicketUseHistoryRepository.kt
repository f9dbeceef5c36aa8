/*
 * Loads the ticket use history list, backed by a HomeTicketUseHistoryCacheDataSource under the
 * "home:tickethistory:used" prefix. The first page goes through getViewDatas with isForceNew as
 * the dirty flag. Later pages are appended with addViewDatas under the same repoKey, and unlike
 * the charge repository, the rows are not post-processed. Both paths use offset-based paging
 * through getTicketUsedList.
 */
package com.obnevik.kakaowebtoon.framework.repository.home.more.ticket.use

import com.obnevik.kakaowebtoon.framework.repository.DataLoadType
import com.obnevik.kakaowebtoon.framework.repository.ViewData
import com.obnevik.kakaowebtoon.framework.repository.ViewDataRepository

import io.reactivex.Single

class HomeTicketUseHistoryRepository (private val remoteDataSource: HomeTicketUseHistoryRemoteDataSourceInterface) : ViewDataRepository(HomeTicketUseHistoryCacheDataSource()){
    override fun repoKeyPrefix(): String {
        return "home:tickethistory:used"
    }

    fun getTicketUseHistoryList(
        repoKey : String,
        isForceNew: Boolean,
        dataLoadType : DataLoadType.TypeOffset,
        contentId : String):Single<List<HomeTicketUseHistoryViewData>>{
        return getViewDatas(
            repoKey = repoKey,
            dirty = isForceNew,
            remoteStream = remoteDataSource.getTicketUsedList(dataLoadType,contentId) as Single<List<ViewData>>
        ) as Single<List<HomeTicketUseHistoryViewData>>
    }

    fun getMoreTicketUseHistoryList(
        repoKey : String,
        dataLoadType: DataLoadType.TypeOffset,
        contentId: String):Single<List<HomeTicketUseHistoryViewData>>{
        return addViewDatas(
            repoKey = repoKey,
            cacheCheck = { listOf(HomeTicketUseHistoryContentViewData::class.java as Class<ViewData>) },
            remoteStream = remoteDataSource.getTicketUsedList(dataLoadType,contentId) as Single<List<ViewData>>
        ) as Single<List<HomeTicketUseHistoryViewData>>
    }
}
