/*
 * Turns on night push for an event and reports the result to the collector. If device
 * notifications are off, it emits a prompt to open device settings instead, carrying the
 * notificationId.
 */
package com.obnevik.kakaowebtoon.framework.usecase.event

import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.viewmodel.event.EventViewState
import com.obnevik.kakaowebtoon.util.DeviceInfoUtil
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun EventUseCase.emitNightPushOn(
    collector: FlowCollector<EventViewState>,
    eventId: Long,
    notificationId: Long
) {
    //기기 알림 설정 확인 필요
    if (!DeviceInfoUtil.isDeviceNotificationOn(context = KoinHelper.resContext)) {
        collector.emit(
            EventViewState(
                uiState = EventViewState.UiState.UI_OPEN_DEVICE_ALARM_SETTING_NIGHT_PUSH_ON,
                notificationId = notificationId
            )
        )
        // Returning here leaves both the preference and the repository untouched.
        return
    }

    //전체 마케팅 Valid check 필요
    val withValidation: Boolean = !commonPref.marketingNotification

    //야간 푸시
    notificationPrefRepo.nightPushOn()
    // The marketing preference is read before nightPushOn runs. For example, if
    // marketingNotification is false, the state is the all-marketing one.
    val uiState: EventViewState.UiState = if (withValidation) {
        EventViewState.UiState.UI_DATA_CHANGED_ALL_MARKETING_PUSH_STATUS
    } else {
        EventViewState.UiState.UI_DATA_CHANGED_NIGHT_PUSH_STATUS_ONLY
    }
    // The key is built from the event id as text, so eventId 42 passes "42".
    val repoKey = repo.getRepoKey("$eventId")
    val onItem = repo.nightPushOn(repoKey, eventId, notificationId)
    collector.emit(
        EventViewState(
            uiState = uiState,
            data = onItem
        )
    )
}
