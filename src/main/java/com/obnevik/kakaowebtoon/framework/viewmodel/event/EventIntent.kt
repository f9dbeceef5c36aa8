/*
 * Defines the actions an event screen can send, as a sealed family of immutable ViewIntent values.
 * Each subtype carries the ids its action needs, and all but GoHome and CheckAvailableEvent
 * include eventId, so a handler can branch on the subtype and read its fields.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.event

import com.obnevik.kakaowebtoon.framework.viewmodel.ViewIntent

/**
 * Being sealed, every subtype is declared here, so a when over EventIntent can cover all cases
 * without an else branch.
 */
sealed class EventIntent: ViewIntent {

    /**
     * forceUpdate defaults to false, so a normal load only needs eventId.
     */
    data class LoadData(
        val forceUpdate: Boolean = false,
        val eventId: Long
    ): EventIntent()

    data class ChangeLikeStatus(
        val contentId: Long = 0L,
        val isSelected: Boolean,
        val eventId: Long
    ): EventIntent()

    data class PushOn(
        val eventId: Long,
        val notificationId: Long
    ): EventIntent()

    data class NightPushOn(
        val eventId: Long,
        val notificationId: Long
    ): EventIntent()

    /**
     * This has the same fields as AttendanceReservation, so only the subtype tells the two apart,
     * and data-class equality also treats them as unequal.
     */
    data class ContentReservation(
        val missionData: EventMissionData? = null,
        val eventId: Long,
        val reservationId: Long,
        val questCampaignId: Long,
    ): EventIntent()

    data class AttendanceReservation(
        val missionData: EventMissionData? = null,
        val eventId: Long,
        val reservationId: Long,
        val questCampaignId: Long,
    ): EventIntent()

    data class Quiz(
        val missionData: EventMissionData? = null,
        val eventId: Long,
        val quizId: Long,
        val rewardName: String?
    ): EventIntent()

    data class Attendance(
        val missionData: EventMissionData? = null,
        val eventId: Long,
        val attendanceId: Long,
    ): EventIntent()

    data class GoHome(
        val contentId: Long,
        val questCampaignId: Long,
        val adult: Boolean,
        val backgroundColor: Int,
    ): EventIntent()

    /**
     * Unlike the other mission intents, missionData is required here, while rewardName defaults to
     * null.
     */
    data class CheckAvailableEvent(
        val missionData: EventMissionData,
        val questCampaignId: Long,
        val id: Long,
        val missionName: String,
        val rewardName: String? = null,
    ): EventIntent()
}
