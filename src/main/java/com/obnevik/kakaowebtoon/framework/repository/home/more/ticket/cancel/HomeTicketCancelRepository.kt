/*
 * Caches purchase details in a ModelRepository under the "home:ticketcancel" key prefix. Refund
 * posts go straight to the remote source, while purchase details go through getMeta, which
 * receives the caller's repoKey and forceLoad flag.
 */
package com.obnevik.kakaowebtoon.framework.repository.home.more.ticket.cancel

import com.jalvania.data.cache.TemporaryCacheDataSource
import com.jalvania.data.repository.ModelRepository
import com.jalvania.model.Item

class HomeTicketCancelRepository (
    private val remoteDataSource: HomeTicketCancelRemoteDataSourceInterface,
    cacheDataSource: TemporaryCacheDataSource
) : ModelRepository<Item, HomeTicketCancelMeta>(cacheDataSource) {
    override fun repoKeyPrefix() = "home:ticketcancel"

    suspend fun postCancelTicket(purchasedId: Int) : Int {
        return remoteDataSource.postCancelTicket(purchasedId)
    }

    suspend fun getPurchaseTicketInfo(repoKey: String, forceLoad: Boolean, purchaseId: Int) = getMeta(repoKey, forceLoad, remoteStream = {
        remoteDataSource.getPurchasesInfo(purchaseId)?.let {
            // A null result becomes an empty list, so the stream yields zero or one meta.
            listOf(it)
        }.orEmpty()
    })
}
