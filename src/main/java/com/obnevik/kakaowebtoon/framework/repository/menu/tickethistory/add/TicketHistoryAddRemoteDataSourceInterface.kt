package com.obnevik.kakaowebtoon.framework.repository.menu.tickethistory.add

import com.jalvania.data.RemoteDataSource
import com.jalvania.model.DataLoadType
import com.jalvania.model.Model

/**
 * getTicketHistoryAddList accepts only DataLoadType.Offset; other load types, including null,
 * raise IllegalArgumentException.
 */
interface TicketHistoryAddRemoteDataSourceInterface : RemoteDataSource {
    /**
     * 티켓 추가 내역 조회
     */
    suspend fun getTicketHistoryAddList(moreDataLoadType: DataLoadType?): List<Model>

    /**
     * 유료 구매 이력이 있는 유저 여부 확인
     * @return true 이면 있고 false 없는 상태
     */
    suspend fun getHasPaidTicket(): Boolean
}
