package com.obnevik.kakaowebtoon.framework.repository.home.more.ticket.use

import com.obnevik.kakaowebtoon.framework.repository.DataLoadType
import com.obnevik.kakaowebtoon.framework.repository.ViewDataRepository

import io.reactivex.Single

/**
 * Cached use-history lists live under the "home:tickethistory:used" prefix.
 */
class HomeTicketUseHistoryRepository (private val remoteDataSource: HomeTicketUseHistoryRemoteDataSourceInterface) : ViewDataRepository(HomeTicketUseHistoryCacheDataSource()){
    override fun repoKeyPrefix(): String {
        return "home:tickethistory:used"
    }

    /**
     * Use history pages by offset, while charge history pages by cursor. repoKey is not sent to
     * the remote source.
     */
    fun getTicketUseHistoryList(
        repoKey : String,
        isForceNew: Boolean,
        dataLoadType : DataLoadType.TypeOffset,
        contentId : String):Single<List<HomeTicketUseHistoryViewData>>{
        return getViewDatas(
            parentKey = repoKey,
            isForceNew = isForceNew,
            remoteSource = remoteDataSource.getTicketUsedList(dataLoadType,contentId)
        )
    }

    fun getMoreTicketUseHistoryList(
        repoKey : String,
        dataLoadType: DataLoadType.TypeOffset,
        contentId: String):Single<List<HomeTicketUseHistoryViewData>>{
        // Unlike charge history, appended pages get no flag remapping, so isLast stays as
        // delivered.
        return addViewDatas(
            parentKey = repoKey,
            assembleViewDataTypes = { listOf(HomeTicketUseHistoryContentViewData::class.java) },
            remoteSource = remoteDataSource.getTicketUsedList(dataLoadType,contentId)
        )
    }
}
