/*
 * Declares the remote calls for ticket cancellation: posting a refund by purchase id and fetching
 * that purchase's details.
 */
package com.obnevik.kakaowebtoon.framework.repository.home.more.ticket.cancel

import com.obnevik.kakaowebtoon.framework.repository.RemoteViewDataSource

interface HomeTicketCancelRemoteDataSourceInterface: RemoteViewDataSource<HomeTicketCancelMeta> {
    suspend fun postCancelTicket(purchaseId: Int): Int
    suspend fun getPurchasesInfo(purchaseId: Int): HomeTicketCancelMeta?
}
