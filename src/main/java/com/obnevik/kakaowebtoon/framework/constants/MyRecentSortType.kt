package com.obnevik.kakaowebtoon.framework.constants

/**
 * Stored strings must match sort exactly or they fall back to RECENT.
 */
enum class MyRecentSortType(val sort: String) {
    /**
     * 작품 최근 본 시간 기준 정렬
     */
    RECENT("-RECENT_READ"),

    /**
     * 작품 마지막 업데이트시간 기준 정렬
     */
    UPDATE("-CONTENT_UPDATE");
}
