/*
 * Extends RemoteViewDataSource with ticket calls that all take a content id: available gift count,
 * charge and use lists, and receiving a ticket.
 */
package com.obnevik.kakaowebtoon.framework.repository.home.ticket

import com.jalvania.model.DataLoadType
import com.obnevik.kakaowebtoon.framework.repository.RemoteViewDataSource

interface HomeTicketRemoteDataSourceInterface : RemoteViewDataSource<HomeTicketViewData> {
    suspend fun getAvailableTicketCount(contentId: String): HomeTicketViewData.HomeTicketGiftViewData
    /**
     * Charge info loads by cursor and use info loads by offset, so each call takes its own
     * DataLoadType variant.
     */
    suspend fun getTicketChargeInfo(typeCursor: DataLoadType.Cursor, contentId: String): List<HomeTicketViewData>
    suspend fun getTicketUseInfo(typeOffset: DataLoadType.Offset, contentId: String): List<HomeTicketViewData>
    suspend fun receiveTicket(contentId: String): HomeTicketViewData.ReceiveTicketInfo
}
