/*
 * Serializable record pairing an optional hash key with an impression id.
 */
package com.obnevik.kakaowebtoon.serverapi.data.userlog

import kotlinx.serialization.Serializable

/**
 * Null defaults let either field be omitted when decoding.
 */
@Serializable
data class TorosLog(
    val hashKey: String? = null,
    val impressionId: String? = null
)
