package com.obnevik.kakaowebtoon.framework.constants

/**
 * Two outcomes only; there is no partial or cancelled state.
 */
enum class TicketPurchaseResultEventType {

    /**
     * 티켓 결제 성공
     */
    TICKET_PURCHASE_SUCCESS,

    /**
     * 티켓 결제 실패
     */
    TICKET_PURCHASE_FAIL
}
