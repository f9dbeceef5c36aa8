/*
 * Serializable pair of from/to Long values plus an enabled flag; absent fields decode as zero or
 * false.
 */
package com.obnevik.kakaowebtoon.serverapi.data.menu.setting

import kotlinx.serialization.Serializable

@Serializable
data class SleepMode(
    val from: Long = 0L,
    val to: Long = 0L,
    val enabled: Boolean = false,
)
