/*
 * Holds one snapshot of the nickname screen: its UI phase, optional error details, the loaded user
 * data and the nickname after a modify.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.menu.nickname

import com.obnevik.kakaowebtoon.framework.repository.menu.nickname.NickNameViewData
import com.obnevik.kakaowebtoon.framework.viewmodel.ViewState

data class NickNameViewState(
    val uiState: UiState?,
    val errorInfo: ErrorInfo? = null,
    val data: NickNameViewData? = null,
    val modifiedNickName: String? = null
): ViewState {

    enum class UiState {
        UI_DATA_LOADING,
        UI_DATA_CHANGED,
        UI_DATA_LOAD_FAILURE,
        UI_NICKNAME_MODIFY_SUCCESS,
        UI_NICKNAME_MODIFY_FAIL,
    }

    /**
     * Only errorMessage is required; errorCode defaults to 0 and errorType to null.
     */
    data class ErrorInfo(
        val errorCode: Int = 0,
        val errorType: String? = null,
        val errorMessage: String
    )
}
