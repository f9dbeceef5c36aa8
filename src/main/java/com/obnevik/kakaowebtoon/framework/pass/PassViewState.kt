/*
 * Holds one state of the pass screen: a UI state plus optional error details, a pass result and an
 * action, and an episode id that defaults to 0 when unset.
 */
package com.obnevik.kakaowebtoon.framework.pass

import com.obnevik.kakaowebtoon.framework.viewmodel.ViewState

data class PassViewState(
    val uiState: UiState,
    val errorInfo: ErrorInfo? = null,
    val passResult: PassModel.PassResultData? = null,
    val action: PassAction? = null,
    val episodeId: Long = 0L
) : ViewState {

    enum class UiState {
        UI_DATA_CHECKING,
        UI_PASS_SUCCESS,
        UI_PASS_FAILURE,
        UI_WARNING_NOT_ALLOW_MOBILE_NETWORK,
        UI_DATA_LOAD_FAILURE,
        UI_DATA_FAILURE_OTHER_LANGUAGE,
        UI_DATA_EXPIRED
    }

    /**
     * errorCode defaults to 0 when only a message is given.
     */
    data class ErrorInfo(
        val errorCode: Int = 0,
        val errorMessage: String
    )
}
