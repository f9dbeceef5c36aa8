/*
 * Lucky draw data decoded with kotlinx.serialization, where missing keys fall back to id 0 or
 * null.
 */
package com.obnevik.kakaowebtoon.serverapi.data.event

import kotlinx.serialization.Serializable

@Serializable
 data class LuckyDraw(
    val id: Long = 0L,
    val name: String? = null,
    val prizes: List<Prize>? = null,
    val theme: String? = null
)
