/*
 * Maps each event-screen intent to a flow of view states from one injected use-case call, then
 * merges each new state into the previous one. processUseCase picks the use-case method and
 * forwards the intent's fields, while scanData decides which fields a new emission replaces.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.event

import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.usecase.event.EventUseCase
import com.obnevik.kakaowebtoon.framework.viewmodel.BaseFlowViewModel
import kotlinx.coroutines.flow.Flow

class EventViewModel : BaseFlowViewModel<EventIntent, EventViewState>() {

    /**
     * Obtained through the KoinHelper property delegate rather than the constructor, so the view
     * model is built with no arguments.
     */
    private val useCase: EventUseCase by KoinHelper.inject(EventUseCase::class.java)

    override suspend fun processUseCase(intent: EventIntent): Flow<EventViewState> {
        // With no else branch, this compiles only while every EventIntent subtype is covered, so a
        // new subtype needs a branch here. Four branches assert missionData with !!, which throws
        // NullPointerException when it is null, while CheckAvailableEvent passes it on as
        // nullable.
        return when (intent) {
            is EventIntent.LoadData -> useCase.loadData(intent.forceUpdate, intent.eventId)
            is EventIntent.ChangeLikeStatus -> useCase.updateLikeStatus(intent.contentId, intent.isSelected,intent.eventId)
            is EventIntent.NightPushOn -> useCase.nightPushOn(intent.eventId,intent.notificationId)
            is EventIntent.PushOn -> useCase.pushOn(intent.eventId,intent.notificationId)
            is EventIntent.ContentReservation -> useCase.contentReservation(intent.missionData!!, intent.eventId, intent.reservationId, intent.questCampaignId)
            is EventIntent.AttendanceReservation -> useCase.attendanceReservation(intent.missionData!!, intent.eventId, intent.reservationId, intent.questCampaignId)
            is EventIntent.Attendance -> useCase.attendance(intent.missionData!!, intent.eventId, intent.attendanceId)
            is EventIntent.Quiz -> useCase.quiz(intent.missionData!!, intent.eventId, intent.quizId, intent.rewardName)
            is EventIntent.CheckAvailableEvent -> useCase.checkAvailableEvent(intent.missionData, intent.questCampaignId, intent.id, intent.missionName, intent.rewardName)
            is EventIntent.GoHome -> useCase.checkGoHome(intent.contentId, intent.questCampaignId, intent.adult, intent.backgroundColor)
        }
    }

    /**
     * Every field comes from next except two. data keeps the previous list when next.data is null,
     * and eventId is not listed, so copy keeps prev's value. Example: prev.data = [a, b] and
     * next.data = null with a like-status uiState give a state still holding [a, b].
     */
    override fun scanData(prev: EventViewState, next: EventViewState): EventViewState {
        return prev.copy(
            uiState = next.uiState,
            errorInfo = next.errorInfo,
            data = next.data ?: prev.data,
            questCampaignId = next.questCampaignId,
            timeStamp = next.timeStamp,
            likeStatus = next.likeStatus,
            available = next.available,
            missionData = next.missionData,
            id = next.id,
            missionName = next.missionName,
            rewardName = next.rewardName,
            contentId = next.contentId,
            backgroundColor = next.backgroundColor,
            adult = next.adult,
            notificationId = next.notificationId
        )
    }
}
