/*
 * Repository that loads the purchased-ticket list through the ModelRepository base under the
 * home:ticketpurchase prefix, sends purchases straight to the remote source, and rewrites the
 * cash-friend entry of a list stored under a repoKey.
 */
package com.obnevik.kakaowebtoon.framework.repository.home.more.ticket.purchase

import com.jalvania.data.cache.TemporaryCacheDataSource
import com.jalvania.data.repository.ModelRepository
import com.jalvania.model.Meta
import com.obnevik.kakaowebtoon.env.common.KWNumber

class TicketPurchaseRepository(
    private val remoteDataSource: TicketPurchaseRemoteDataSourceInterface,
    cacheDataSource: TemporaryCacheDataSource,
) : ModelRepository<TicketPurchaseViewData, Meta>(cacheDataSource) {
    override fun repoKeyPrefix() = "home:ticketpurchase"

    suspend fun getPurchasedTicketList(repoKey: String, forceLoad: Boolean, contentId: String): List<TicketPurchaseViewData> {
        return getItemList(
            repoKey, forceLoad, null
        ) {
            // Loader lambda passed to getItemList; repoKey and forceLoad go to the base class
            // unchanged.
            remoteDataSource.getPurchasedTicketList(contentId)
        }
    }

    suspend fun postTicketPurchase(
        contentId: String,
        cnt: Int,
        ticketPackageId: List<Long>,
        quantity: List<Long>,
        ticketPrice: Long = 0L,
        ticketType: TicketType
    ): TicketPurchaseResponseViewData {
        // Goes straight to the remote source without touching any repoKey list.
        return remoteDataSource.postTicketPurchase(contentId, cnt, ticketPackageId, quantity, ticketPrice, ticketType)
    }

    /**
     * Reads the list with forceLoad false, replaces the cash text on cash-friend items with
     * totalCash formatted by KWNumber, upserts the result under repoKey, and returns its item
     * list.
     */
    suspend fun updateCashFriend(repoKey: String, contentId: String, totalCash: Long) =
        getPurchasedTicketList(repoKey, false, contentId).run {
            this.upsertModelList(repoKey) { itemList, _ ->
                itemList.map {
                    // Only the cash amount (second property) is replaced; the first keeps its value
                    if (it is TicketPurchaseCashFriendsViewData) it.copy(it.component1(), KWNumber.formatToThousandCommaString(totalCash)) else it
                }
            }.itemList
        }
}
