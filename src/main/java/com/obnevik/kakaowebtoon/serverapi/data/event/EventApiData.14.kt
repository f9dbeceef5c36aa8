package com.obnevik.kakaowebtoon.serverapi.data.event

import kotlinx.serialization.Serializable

@Serializable
class EventApiData {
    /**
     * Every field has a default, so missing JSON keys decode to null, 0 or false instead of
     * failing.
     */
    @Serializable
    data class Reward(
        val type: String? = null,
        val quantity: Long = 0,
        val missionImage: String? = null,
        val circleImage: Boolean = false,
        val iconImage: String? = null,
    )

    @Serializable
    data class QuizContent(
        val buttonLandingUrl: String? = null,
        val buttonLandingTitle: String? = null,
        val content: Content? = null,
    )

}
