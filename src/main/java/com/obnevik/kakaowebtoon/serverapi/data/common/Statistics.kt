/*
 * Serializable pair of like and view counters.
 */
package com.obnevik.kakaowebtoon.serverapi.data.common

import kotlinx.serialization.Serializable

/**
 * Missing counts decode as zero because both properties default to 0L.
 */
@Serializable
data class Statistics(
    /**
     * 좋아요 수
     */
    val likeCount: Long = 0L,
    /**
     * 조회 수
     */
    val viewCount: Long = 0L,
)
