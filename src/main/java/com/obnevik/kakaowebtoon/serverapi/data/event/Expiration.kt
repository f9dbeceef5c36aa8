/*
 * Serializable pair of optional type and value strings, null when absent.
 */
package com.obnevik.kakaowebtoon.serverapi.data.event

import kotlinx.serialization.Serializable

@Serializable
data class Expiration(
    val type: String? = null,
    val value: String? = null
)
