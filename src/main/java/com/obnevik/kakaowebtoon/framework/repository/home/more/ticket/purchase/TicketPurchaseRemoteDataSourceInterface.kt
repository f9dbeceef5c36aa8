/*
 * Remote contract for the ticket purchase screen: one suspend call loads the purchased-ticket list
 * for a content id, and another posts a purchase and returns its response.
 */
package com.obnevik.kakaowebtoon.framework.repository.home.more.ticket.purchase

import com.obnevik.kakaowebtoon.framework.repository.RemoteViewDataSource

interface TicketPurchaseRemoteDataSourceInterface : RemoteViewDataSource<TicketPurchaseViewData> {
    /**
     * 구매된 티켓 목록 조회
     */
    suspend fun getPurchasedTicketList(
        contentId: String
    ): List<TicketPurchaseViewData>

    /**
     * 티켓 구매
     */
    suspend fun postTicketPurchase(
        contentId: String,
        cnt: Int,
        ticketPackageId: List<Long>,
        quantity: List<Long>,
        ticketPrice: Long = 0L,
        ticketType: TicketType
    ): TicketPurchaseResponseViewData
}
