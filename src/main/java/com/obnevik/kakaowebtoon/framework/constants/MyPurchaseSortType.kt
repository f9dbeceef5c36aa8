package com.obnevik.kakaowebtoon.framework.constants

/**
 * getMyPurchaseSortTypeBySort matches sort exactly; an edited value makes stored strings fall back
 * to PURCHASED.
 */
enum class MyPurchaseSortType(val sort: String) {
    /**
     * 작품 구매시간 기준 정렬
     */
    PURCHASED("-TICKET_PURCHASED"),

    /**
     * 작품 마지막 업데이트시간 기준 정렬
     */
    UPDATE("-CONTENT_UPDATE");
}
