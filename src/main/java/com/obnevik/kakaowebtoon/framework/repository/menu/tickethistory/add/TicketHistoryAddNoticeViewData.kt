/*
 * Notice row in the ticket usage history, typed NOTICE.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu.tickethistory.add

import kotlinx.serialization.Serializable

/**
 * 이용권 사용내역 안내 데이터입니다.
 */
@Serializable
data class TicketHistoryAddNoticeViewData(
    val isLast: Boolean = false
) : TicketHistoryAddViewData(
    TicketHistoryAddHolderType.NOTICE
) {
    /**
     * Constant, so all notice instances share one key regardless of isLast.
     */
    override val dataSourceKey: String
        get() {
        return "tickethistory.add.noticeId"
    }
}
