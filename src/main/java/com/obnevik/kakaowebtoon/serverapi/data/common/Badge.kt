/*
 * Describes a badge decoded with kotlinx.serialization; each field has a default, so absent keys
 * decode without error.
 */
package com.obnevik.kakaowebtoon.serverapi.data.common

import kotlinx.serialization.Serializable

@Serializable
data class Badge(
    @Deprecated("Don`t use value")
    val imageUrl: String? = null,
    val title: String? = null,
    val type: String? = null,
    val expiredDateTime: String? = null,
    val value: ExtraValue? = null
) {
    /**
     * When the key is absent, recharged decodes as true rather than null.
     */
    @Serializable
    data class ExtraValue(
        val interval: String? = null,
        val rechargesDateTime: String? = null,
        val recharged: Boolean = true
    )
}
