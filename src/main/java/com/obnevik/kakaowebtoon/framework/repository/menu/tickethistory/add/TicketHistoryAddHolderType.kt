package com.obnevik.kakaowebtoon.framework.repository.menu.tickethistory.add

/**
 * 이용권 사용내역 항목 종류입니다.
 */
enum class TicketHistoryAddHolderType {

    /**
     * 데이터
     */
    CONTENT,

    /**
     * 안내
     *
     * [TicketHistoryAddNoticeViewData]
     */
    NOTICE,

    /**
     * 더보기
     */
    MORELOAD
}
