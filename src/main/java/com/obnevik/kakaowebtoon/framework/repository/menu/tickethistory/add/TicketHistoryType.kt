package com.obnevik.kakaowebtoon.framework.repository.menu.tickethistory.add

/**
 * Ticket kinds a history entry can hold; NONE has no label.
 */
enum class TicketHistoryType {
    RENTAL, // 대여권
    POSSESSION, // 소장권
    GIFT, // 이벤트 지급 티켓
    WAIT_FOR_FREE, // 무료대기 연장권
    WELCOME_GIFT, // 웰컴기프트
    NONE,
}
