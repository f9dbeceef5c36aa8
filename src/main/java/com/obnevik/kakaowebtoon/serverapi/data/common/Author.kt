/*
 * Serializable author entry; missing fields decode to null, and a missing order to 0.
 */
package com.obnevik.kakaowebtoon.serverapi.data.common

import kotlinx.serialization.Serializable

@Serializable
data class Author (
    val name: String? = null,
    val type: String? = null,
    val order: Long = 0
)
