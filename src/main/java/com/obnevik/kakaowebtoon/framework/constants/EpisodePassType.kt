package com.obnevik.kakaowebtoon.framework.constants

/**
 * NONE is also what toPassType returns for null or unrecognised text, so it doubles as "unknown".
 */
enum class EpisodePassType {
    FREE_EPISODE,
    USE_POSSESSION, // 보유, 자동 구매
    USE_RENTAL,  // 대여, 자동 구매
    USE_GIFT, // 선물
    USE_WAIT_FOR_FREE, // 기다무
    HAVE_LICENSE, // 라이센스
    NO_TICKET,
    INVALID_EPISODE,
    HAVE_BOTH_RENTAL_AND_POSSESSION,  // 대여 및 보유
    EXCLUDED_EPISODE,
    ALREADY_RENTED,
    ALREADY_RENTED_EXCLUDED_EPISODE, // 대여 후 기간 내
    CANNOT_USE_WAIT_FOR_FREE, // 기다무 사용불가.
    OK,
    NONE,
}
