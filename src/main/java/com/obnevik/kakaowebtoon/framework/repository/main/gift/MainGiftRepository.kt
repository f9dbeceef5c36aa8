/*
 * Keeps the gift tab's list of view items in a cache per repo key, whose prefix includes the
 * logged-in user's csId, and fetches from the remote source through the base class's getItemList.
 * The update methods first read the current list with forceLoad false, build changed items, and
 * write them back with upsertModelList before returning the stored list. Receiving a ticket calls
 * the server first, then turns that ticket into a greyed, completed copy. An event refresh reloads
 * from the remote source and drops the cache when the item count has changed.
 */
package com.obnevik.kakaowebtoon.framework.repository.main.gift

import com.jalvania.data.cache.TemporaryCacheDataSource
import com.jalvania.data.repository.ModelRepository
import com.jalvania.extensions.colorFromId
import com.jalvania.model.Meta
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.env.common.KWNumber
import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.login.LoginManager

class MainGiftRepository(
    val remoteDataSource: MainGiftRemoteDataSource,
    cacheDataSource: TemporaryCacheDataSource
): ModelRepository<MainGiftViewData, Meta>(cacheDataSource) {

    var isTest: Boolean = false

    /**
     * The csId in the prefix keeps cached lists of different logged-in users apart.
     */
    override fun repoKeyPrefix(): String = "main:gift:${LoginManager.csId}"

    suspend fun loadMainGiftList(
        repoKey: String,
        forceLoad: Boolean,
        giftSubTabType: GiftSubTabType
    ): List<MainGiftViewData> =
        getItemList(
            repoKey,
            forceLoad,
            remoteStream = { remoteDataSource.loadMainGiftList(giftSubTabType) }
        )

    suspend fun updateCashFriend(
        repoKey: String,
        cashFriend: Long,
        giftSubTabType: GiftSubTabType
    ): List<MainGiftViewData> {
        val cachedList = loadMainGiftList(repoKey, false, giftSubTabType)
        // Only MainGiftCashFriendViewData items get the new total; every other item is passed
        // through as is.
        return cachedList.upsertModelList(repoKey) { list, _ ->
            list.map { item ->
                if(item is MainGiftCashFriendViewData) {
                    item.copy(totalCash = KWNumber.formatToThousandCommaString(cashFriend))
                } else item
            }
        }.itemList
    }

    suspend fun getGiftRedDotData() = remoteDataSource.getGiftRedDotData()

    suspend fun getDataByDimFlag(
        repoKey: String,
        data: MainGiftTicketContentViewData,
        giftSubTabType: GiftSubTabType
    ): MainGiftViewData {

        // The server call comes first, so the expiration written to the cache is the one from the
        // receive response.
        val receiveData = remoteDataSource.receiveGiftTickets(data.ticketId)

        val cachedList = loadMainGiftList(repoKey, false, giftSubTabType)
        return cachedList.upsertModelList(repoKey) { list, _ ->
            list.filterIsInstance<MainGiftTicketContentViewData>()
                .first { it.dataSourceKey == data.dataSourceKey }.let { ticket ->
                    val resources = KoinHelper.resContext.resources!!
                    listOf(
                        ticket.copy(
                            bgColor = resources.colorFromId(R.color.grey01),
                            ticketStr = resources.getString(R.string.giftbox_tab_ticket_received),
                            isCompleted = true,
                            expiration = receiveData.expiration
                        )
                    )
                }
        }.itemList.filterIsInstance<MainGiftTicketContentViewData>()
            .first { it.dataSourceKey == data.dataSourceKey }
    }

    suspend fun getDataForEvent(
        repoKey: String,
        giftSubTabType: GiftSubTabType
    ): List<MainGiftViewData> {
        val cacheList = loadMainGiftList(repoKey, false, giftSubTabType)
        val reloadList = remoteDataSource.loadMainGiftList(giftSubTabType)

        // For example, 5 cached items and 4 reloaded ones clear the cache first, so only the 4 are
        // stored; equal counts are upserted over the cached entries.
        if(reloadList.size != cacheList.size){
            clearCacheData(repoKey)
        }

        return reloadList.upsertModelList(repoKey).itemList
    }

}
