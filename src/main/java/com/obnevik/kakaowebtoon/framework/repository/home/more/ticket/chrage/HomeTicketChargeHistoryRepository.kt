/*
 * Loads the ticket charge history list through the shared ViewDataRepository machinery, backed by
 * a HomeTicketChargeHistoryCacheDataSource and the injected remote source. The first page goes
 * through getViewDatas with isForceNew passed as the dirty flag. Later pages go through
 * addViewDatas under the same repoKey, and changeManyViewDatas then rewrites the isFirst and
 * isLast flags on content rows.
 */
package com.obnevik.kakaowebtoon.framework.repository.home.more.ticket.chrage

import com.obnevik.kakaowebtoon.framework.repository.DataLoadType
import com.obnevik.kakaowebtoon.framework.repository.ViewData
import com.obnevik.kakaowebtoon.framework.repository.ViewDataRepository

import io.reactivex.Single

class HomeTicketChargeHistoryRepository(private val remoteDataSource: HomeTicketChargeHistoryRemoteDataSourceInterface) : ViewDataRepository(HomeTicketChargeHistoryCacheDataSource()){
    override fun repoKeyPrefix(): String {
        return "home:tickethistory:add"
    }

    fun getTicketHistoryAddList(
        repoKey : String,
        isForceNew : Boolean,
        typeCursor : DataLoadType.TypeCursor,
        contentId :  String
    ) : Single<List<HomeTicketChargeHistoryViewData>> {
        // The remote Single is built on every call, before getViewDatas decides whether to use the
        // cache. The casts only change the static type, because generic element types are erased
        // at runtime.
        return getViewDatas(
            repoKey = repoKey,
            dirty = isForceNew,
            remoteStream = remoteDataSource.getTicketHistoryAddList(repoKey = repoKey, dataLoadType = typeCursor,contentId = contentId) as Single<List<ViewData>>
        ) as Single<List<HomeTicketChargeHistoryViewData>>
    }

    fun getMoreTicketHistoryAddList(
        repoKey: String,
        typeCursor: DataLoadType.TypeCursor,
        contentId :  String
    ) : Single<List<HomeTicketChargeHistoryViewData>>{
        return addViewDatas(
            repoKey = repoKey,
            cacheCheck = { listOf(HomeTicketChargeHistoryContentViewData::class.java as Class<ViewData>) },
            remoteStream = remoteDataSource.getTicketHistoryAddList(repoKey = repoKey, dataLoadType = typeCursor,contentId = contentId) as Single<List<ViewData>>
            ).changeManyViewDatas(repoKey){ listData:List<ViewData> ->
            listData.mapIndexed{ idx: Int, it:ViewData ->
                when(it){
                    is HomeTicketChargeHistoryContentViewData -> when{
                        // Index 0 is never marked first. With four rows, index 1 gets isFirst,
                        // index 3 gets isLast, and index 2 has both cleared. With exactly two
                        // rows, index 1 matches this branch first, so it gets isFirst but not
                        // isLast.
                        idx == 1 -> it.copy(isFirst = true)
                        idx == listData.size-1 -> it.copy(isLast = true)
                        else -> it.copy(isFirst = false, isLast = false)
                    }
                    else -> it
                } as HomeTicketChargeHistoryViewData
            }
        } as Single<List<HomeTicketChargeHistoryViewData>>
    }
}
