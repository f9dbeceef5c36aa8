/*
 * Holds what a notification-preference screen renders: a nullable UiState phase, optional error
 * details and optional loaded data, with error and data defaulting to null.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.menu.setting

import com.obnevik.kakaowebtoon.framework.repository.menu.setting.notification.NotificationPreferenceViewData
import com.obnevik.kakaowebtoon.framework.viewmodel.ViewState

data class NotificationPreferenceViewState(
    val uiState: UiState?,
    val errorInfo: ErrorInfo? = null,
    val data: NotificationPreferenceViewData? = null
) : ViewState {

    enum class UiState {
        UI_DATA_LOADING,
        UI_DATA_CHANGED,
        UI_DATA_LOAD_FAILURE,
        UI_PUT_SUCCESS,
        UI_PUT_FAIL,
    }

    /**
     * errorCode defaults to 0 when only a message is given.
     */
    data class ErrorInfo(
        val errorCode: Int = 0,
        val errorMessage: String
    )
}
