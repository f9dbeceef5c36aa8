package com.obnevik.kakaowebtoon.serverapi.data.event

import kotlinx.serialization.Serializable

@Serializable
class EventApiData {

    /**
     * Every field has a default, so payloads missing keys still decode; absent flags read as
     * false.
     */
    @Serializable
    data class NotificationConsentModule(
        val id: Long = 0L,
        val showPush: Boolean = false,
        val showNightPush: Boolean = false,
        val pushOn: Boolean = false,
        val nightPushOn: Boolean = false
    )

    /**
     * Absent text fields decode as null, not empty strings.
     */
    @Serializable
    data class ParticipantsAcquire(
        val completed: Boolean = false,
        val description: String? = null,
        val title: String? = null,
        val buttonDescription: String? = null,
        val buttonText: String? = null,
    )
}
