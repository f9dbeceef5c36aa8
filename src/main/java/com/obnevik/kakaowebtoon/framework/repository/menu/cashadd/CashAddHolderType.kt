package com.obnevik.kakaowebtoon.framework.repository.menu.cashadd

/**
 * Passed to the CashAddViewData constructor; HELD_CASH tags CashAddHeldCashViewData.
 */
enum class CashAddHolderType {
    HELD_CASH,          // 보유 캐시
    BANNER_BIG,         // 배너
    CASH_CONTENT,       // 캐시 사용 콘텐츠
    FIRST_CASH,         // 최초 캐시
    PURCHASE,           // 캐시 구매
    BANNER,             // 배너
    NO_VIEW_DATA
}
