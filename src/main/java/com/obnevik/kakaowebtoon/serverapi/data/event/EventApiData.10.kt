package com.obnevik.kakaowebtoon.serverapi.data.event

import kotlinx.serialization.Serializable

/**
 * Groups the event payload types; every nested field has a default, so absent JSON keys decode to
 * zero, false or null.
 */
@Serializable
class EventApiData {

    /**
     * 이벤트 미션 모듈
     */
    @Serializable
    data class MissionModule(
        val id: Long = 0L,
        val completed: Boolean = false,
        val attendance: Attendance? = null,
        val contentReservation: ContentReservation? = null,
        val participantsAcquire: ParticipantsAcquire? = null,
        val quiz: Quiz? = null
    )

    /**
     * 미션 진행률 정보
     */
    @Serializable
    data class MissionProgress(
        val goal: Int = 0,
        val done: Int = 0,
        val completed: Boolean = false,
        val progressBar: Boolean = false
    )
}
