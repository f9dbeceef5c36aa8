/*
 * Holds one immutable snapshot of the event screen: a UI status, optional error details, the
 * loaded event list, and the ids, names and flags describing the last operation. Every field
 * except uiState has a default, so a producer sets only what its result concerns.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.event

import com.obnevik.kakaowebtoon.framework.repository.event.EventViewData
import com.obnevik.kakaowebtoon.framework.viewmodel.ViewState

/**
 * uiState has no default and must always be passed. backgroundColor calls toInt because the hex
 * literal exceeds Int.MAX_VALUE and is therefore typed Long.
 */
data class EventViewState(
    val uiState: UiState?,
    val errorInfo: ErrorInfo? = null,
    val data: List<EventViewData>? = null,
    val eventId: Long = 0L,
    val questCampaignId: Long = 0L,
    val timeStamp: Long = 0L,
    val likeStatus: Boolean? = false,
    val available: Boolean? = false,
    val missionData: EventMissionData? = null,
    val id: Long = 0L,
    val missionName: String? = null,
    val rewardName: String? = null,
    val contentId: Long = 0L,
    val backgroundColor: Int = 0xff000000.toInt(),
    val adult: Boolean = false,
    val notificationId: Long = 0L
) : ViewState {

    /**
     * Several operations pair a success value with a matching failure value, such as ATTENDANCE
     * with ATTENDANCE_FAILURE.
     */
    enum class UiState {
        UI_DATA_LOADING,
        UI_DATA_CHANGED,
        UI_NEED_LOGIN,
        UI_DATA_LOAD_FAILURE,
        UI_DATA_CHANGED_LIKE_STATUS,
        UI_DATA_CHANGED_LIKE_FAILURE,
        UI_DATA_CHANGED_NIGHT_PUSH_STATUS_ONLY,
        UI_DATA_CHANGED_MARKETING_PUSH_STATUS_ONLY,
        UI_DATA_CHANGED_ALL_MARKETING_PUSH_STATUS,
        UI_DATA_CHANGED_PUSH_STATUS_FAILURE,
        UI_DATA_CHANGED_NIGHT_PUSH_STATUS_FAILURE,
        UI_DATA_CHANGED_CONTENT_RESERVATION,
        UI_DATA_CHANGED_CONTENT_RESERVATION_FAILURE,
        UI_DATA_CHANGED_ATTENDANCE_RESERVATION,
        UI_DATA_CHANGED_ATTENDANCE_RESERVATION_FAILURE,
        UI_DATA_CHANGED_ATTENDANCE,
        UI_DATA_CHANGED_ATTENDANCE_FAILURE,
        UI_DATA_CHECK_AVAILABLE,
        UI_DATA_CHECK_AVAILABLE_FAILED,
        UI_DATA_CHANGED_QUIZ,
        UI_DATA_CHANGED_QUIZ_FAILURE,
        UI_DATA_HOME_START,
        UI_DATA_HOME_START_NO_ADULT,
        UI_DATA_HOME_START_NEED_VERIFY_ADULT,
        UI_CLEAR_PREV_STATE,
        UI_OPEN_DEVICE_ALARM_SETTING_MARKETING_PUSH_ON,
        UI_OPEN_DEVICE_ALARM_SETTING_NIGHT_PUSH_ON
    }

    /**
     * errorMessage has no default, so it must be passed, even as null, whenever an ErrorInfo is
     * built.
     */
    data class ErrorInfo(
        val errorCode: Int = 0,
        val errorType: String? = null,
        val errorMessage: String?
    )
}
