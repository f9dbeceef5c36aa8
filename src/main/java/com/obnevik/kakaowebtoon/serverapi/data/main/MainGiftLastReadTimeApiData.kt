/*
 * Serializable pair of red-dot flags for events and gifts, each false when absent.
 */
package com.obnevik.kakaowebtoon.serverapi.data.main

import kotlinx.serialization.Serializable

@Serializable
data class MainGiftLastReadTimeApiData(
    val eventsRedDot: Boolean = false,
    val giftsRedDot: Boolean = false
)
