/*
 * Turns on marketing push for an event and emits the updated item. If device notifications are
 * off, it emits a settings prompt carrying the notificationId.
 */
package com.obnevik.kakaowebtoon.framework.usecase.event

import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.viewmodel.event.EventViewState
import com.obnevik.kakaowebtoon.util.DeviceInfoUtil
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun EventUseCase.emitPushOn(
    collector: FlowCollector<EventViewState>,
    eventId: Long,
    notificationId: Long
) {
    //기기 알림 설정 확인 필요
    if (!DeviceInfoUtil.isDeviceNotificationOn(context = KoinHelper.resContext)) {
        collector.emit(
            EventViewState(
                uiState = EventViewState.UiState.UI_OPEN_DEVICE_ALARM_SETTING_MARKETING_PUSH_ON,
                notificationId = notificationId
            )
        )
        // Stopping here means pushOn is never called on either repository.
        return
    }

    notificationPrefRepo.pushOn()
    // Unlike emitNightPushOn, the resulting state is fixed and does not depend on any preference.
    val uiState: EventViewState.UiState = EventViewState.UiState.UI_DATA_CHANGED_MARKETING_PUSH_STATUS_ONLY
    val repoKey = repo.getRepoKey("$eventId")
    val onItem = repo.pushOn(repoKey, eventId, notificationId)
    collector.emit(
        EventViewState(
            uiState = uiState,
            data = onItem
        )
    )
}
