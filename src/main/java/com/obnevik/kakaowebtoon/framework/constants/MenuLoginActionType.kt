package com.obnevik.kakaowebtoon.framework.constants

// 로그인시 동작을 구분하기 위한 타입
// consume이 1회성이기 때문에 동작이 수행되었으면 DEFAULT로 변경할것
enum class MenuLoginActionType {
    // 기본동작
    DEFAULT,
    // 캐시충전 이동
    GO_CASH_ADD,
    // 캐시사용내역 이동
    GO_CASH_HISTORY,
    // 티켓사용내역 이동
    GO_TICKET_HISTORY,
    // 쿠폰 이동
    GO_COUPON,
    // 마이소식 이동
    MY_NEWS,
    // 기다무 신청소식 이동
    GIDAMOO_NEWS,
}
