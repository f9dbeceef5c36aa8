package com.obnevik.kakaowebtoon.framework.constants

/**
 * The leading '-' goes with the newest-first orders the comments describe.
 */
enum class MyFavoriteSortType(val sort : String) {
    // 옵션 - 최신 업데이트 순
    UPDATE("-EPISODE_UPDATE"),
    // 옵션 - 최신 관심작 등록 순
    FAVORITE("-CONTENT_SUBSCRIBE")
}
