/*
 * Turns a failure during the notification data load into a single UI_NOTIFICATION_DATA_FAILURE
 * state for the collecting flow.
 */
package com.obnevik.kakaowebtoon.framework.usecase.main

import com.obnevik.kakaowebtoon.framework.viewmodel.main.MainContentViewState
import com.obnevik.kakaowebtoon.framework.viewmodel.main.MainContentViewState.ErrorInfo
import com.obnevik.kakaowebtoon.framework.viewmodel.main.MainContentViewState.UiState.UI_NOTIFICATION_DATA_FAILURE
import com.obnevik.kakaowebtoon.util.exception.errorCode
import kotlinx.coroutines.flow.FlowCollector

/**
 * The error code comes from errorCode on the throwable; a throwable with a null message is
 * reported with the literal text "error" in place of its message.
 */
suspend fun FlowCollector<MainContentViewState>.emitNotificationDataFailure(e: Throwable) = emit(
  MainContentViewState(
    UI_NOTIFICATION_DATA_FAILURE,
    ErrorInfo(e.errorCode, e.message ?: "error")
  )
)
