package com.obnevik.kakaowebtoon.serverapi.data.event

import kotlinx.serialization.Serializable

@Serializable
class EventApiData {
    /**
     * Defaults make every field optional when decoding; a missing missionId decodes as 0.
     */
    @Serializable
    data class Quiz(
        val completed: Boolean = false,
        val missionId: Long = 0,
        val quiz: String? = null,
        val title: String? = null,
        val answer: String? = null,
        val hint: String? = null,
        val buttonLanding: QuizContent? = null,
        val reward: Reward? = null
    )
}
