/*
 * Reports a failed reservation attendance flow by emitting one failure state whose error info
 * holds the throwable's message.
 */
package com.obnevik.kakaowebtoon.framework.usecase.event

import com.obnevik.kakaowebtoon.framework.viewmodel.event.EventViewState
import com.obnevik.kakaowebtoon.framework.viewmodel.event.EventViewState.UiState.UI_DATA_CHANGED_ATTENDANCE_RESERVATION_FAILURE
import kotlinx.coroutines.flow.FlowCollector

/**
 * 처리 결과 : 예약 출석 플로우 실패
 */
internal suspend fun FlowCollector<EventViewState>.emitAttendanceReservationFailure(e: Throwable) {
    // A null message is kept as null, and the distinct uiState is what separates this failure from
    // a plain attendance failure.
    emit(
        EventViewState(
            uiState = UI_DATA_CHANGED_ATTENDANCE_RESERVATION_FAILURE,
            errorInfo = EventViewState.ErrorInfo(errorMessage = e.message)
        )
    )
}
