package com.obnevik.kakaowebtoon.framework.repository.menu.cashhistory.add

/**
 * Kind of cash-adding history entry; each constant's meaning is noted beside it.
 */
enum class ChargeType {
    CHARGE,             // 충전
    CHARGE_CANCEL,      // 충전 취소
    CASH_EXPIRED,       // 충전 유료캐시 소멸
    EVENT,              // 추가
    EVENT_EXPIRED,      // 추가 캐시 소멸
    ADMIN,              // 캐시 증정
    ADMIN_WITHDRAW,     // 캐시 회수
    REFUND,             // 철회
    NONE,               // 없음
    IAP_CANCEL_WITHDRAW // IAP 구매 취소로 인한 회수
}
