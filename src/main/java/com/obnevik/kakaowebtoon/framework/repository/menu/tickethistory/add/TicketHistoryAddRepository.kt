/*
 * Loads the ticket-history add list through the cache in ModelRepository, with cached entries
 * keyed per logged-in user. The first page comes from getModelPack, which calls the remote source
 * with an offset of 0 and 30 items unless another load type is passed. Later pages come from
 * getMoreModelPack, and the merged list is then rewritten to mark its first and last content rows.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu.tickethistory.add

import com.jalvania.data.cache.TemporaryCacheDataSource
import com.jalvania.data.repository.ModelRepository
import com.jalvania.model.DataLoadType
import com.jalvania.model.ModelPack
import com.obnevik.kakaowebtoon.framework.login.LoginManager

class TicketHistoryAddRepository (
    private val remoteDataSource: TicketHistoryAddRemoteDataSourceInterface,
    cacheDataSource: TemporaryCacheDataSource,
) : ModelRepository<TicketHistoryAddViewData, TicketHistoryAddMeta>(cacheDataSource) {

    private val defaultDataLoadType = DataLoadType.Offset(0, 30)

    /**
     * The prefix includes LoginManager.csId, so lists cached for different users get different
     * keys.
     */
    override fun repoKeyPrefix(): String = "menu:tickethistory:tickethistoryadd:${LoginManager.csId}"

    suspend fun getTicketHistoryAddList(
        repoKey: String,
        forceLoad: Boolean,
        moreDataLoadType: DataLoadType = defaultDataLoadType,
    ): ModelPack<TicketHistoryAddViewData, TicketHistoryAddMeta> = getModelPack(
        repoKey = repoKey,
        cacheIsDirty = forceLoad
    ) {
        remoteDataSource.getTicketHistoryAddList(moreDataLoadType)
    }

    suspend fun getMoreTicketHistoryAddList(
        repoKey: String,
    ): ModelPack<TicketHistoryAddViewData, TicketHistoryAddMeta> {
        val modelPack = getMoreModelPack(
            repoKey = repoKey,
            moreLoadDataTypes = listOf(
                TicketHistoryAddContentViewData::class.java,
                TicketHistoryAddNoticeViewData::class.java,
            )
        ) {
            // The cast throws ClassCastException if the base class supplies any load type other
            // than Offset.
            remoteDataSource.getTicketHistoryAddList(it as DataLoadType.Offset)
        }
        val updatedModelPack = modelPack.upsertModelPack(repoKey) { listData, _ ->
            val firstItemIndex = listData.indexOfFirst { it is TicketHistoryAddContentViewData }
            // In that example, index 1 gets isFirst and index 2 gets isLast. A content row is
            // marked isLast only when it is the list's final element.
            listData.mapIndexed { index, model ->
                return@mapIndexed when (model) {
                    is TicketHistoryAddContentViewData ->
                        model.copy(
                            isFirst = index == firstItemIndex,
                            isLast = index == listData.size - 1,
                        )
                    else -> model
                }
            }
        }
        return updatedModelPack
    }

    suspend fun getHasPaidTicket(): Boolean = remoteDataSource.getHasPaidTicket()
}
