package com.obnevik.kakaowebtoon.serverapi.data.event

import kotlinx.serialization.Serializable

/**
 * Holds no fields of its own; it only groups the nested event payload types.
 */
@Serializable
class EventApiData {
    /**
     * 미션 정보
     * @param attendanceRule 출석 규칙
     * @param completed 완료 여부
     * @param now 현재 여부
     * @param reward 보상 정보 ([Reward] 참고)
     * @param round 회차
     */
    @Serializable
    data class Mission(
        val attendanceRule: String? = null,
        val completed: Boolean = false,
        val now: Boolean = false,
        val reward: Reward? = null,
        val round: Int = 0,
    )

    /**
     * Every field has a default, so a payload missing any key still decodes, with id falling back
     * to 0.
     */
    @Serializable
    data class ImageModule(
        val id: Long = 0L,
        val title: String? = null,
        val description: String? = null,
        val operationImage: String? = null
    )
}
