/*
 * Emits one notification-update failure state whose error code is always 400, with the throwable's
 * message or "error" when that message is null.
 */
package com.obnevik.kakaowebtoon.framework.usecase.menu

import com.obnevik.kakaowebtoon.framework.viewmodel.menu.MenuViewState

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun putNotificationFailure(collector: FlowCollector<MenuViewState>, e: Throwable) {
    collector.emit(
        MenuViewState(
            uiState = MenuViewState.UiState.UI_PUT_NOTIFICATION_FAIL,
            errorInfo = MenuViewState.ErrorInfo(400, errorMessage = e.message ?: "error")
        )
    )
}
