package com.obnevik.kakaowebtoon.framework.advertisement.adfit

/**
 * AdFit 광고 타입
 */
enum class AdType {
    /**
     * Declaration order sets each ordinal, so reordering changes ordinal-based values.
     */
    OPERATION,

    AD,

    DEFAULT,

    NONE
}
