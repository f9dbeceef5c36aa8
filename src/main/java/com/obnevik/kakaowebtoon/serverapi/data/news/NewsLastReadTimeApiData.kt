/*
 * Carries three red-dot flags, each false when missing from serialized input.
 */
package com.obnevik.kakaowebtoon.serverapi.data.news

import kotlinx.serialization.Serializable

@Serializable
data class NewsLastReadTimeApiData(
    val newsRedDot: Boolean = false,
    val waitForFreeRedDot: Boolean = false,
    val noticeRedDot: Boolean = false
)
