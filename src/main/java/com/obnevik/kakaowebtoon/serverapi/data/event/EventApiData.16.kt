package com.obnevik.kakaowebtoon.serverapi.data.event

import kotlinx.serialization.Serializable

/**
 * Every field has a default, so absent JSON keys decode to 0, null or an empty list.
 */
@Serializable
data class EventApiData(
    val id: Long = 0,
    val landingUrl: String? = null,
    val title: String? = null,
    val cards: List<CardData> = emptyList(),
    val shareModules: List<ShareModule> = emptyList(),
    val eventStatus: EventStatusType? = null,
) {
    // Share target of an event: its id and the URL it lands on.
    @Serializable
    data class ShareModule(
        val id: Long = 0,
        val landingUrl: String? = null,
    )
}
