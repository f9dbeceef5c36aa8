/*
 * Serializable holder of a free-episode count, an all-free flag and optional wait-for-free usage.
 */
package com.obnevik.kakaowebtoon.serverapi.data.home

import kotlinx.serialization.Serializable

@Serializable
data class ContentBMView(
    val freeEpisodeCount: Int = 0,
    val allFree: Boolean = false,
    val waitForFreeUsed: WaitForFreeUsed? = null
)
