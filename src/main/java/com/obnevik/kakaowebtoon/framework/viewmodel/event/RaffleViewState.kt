/*
 * Immutable raffle screen snapshot: a UI phase, an optional error and optional raffle data, which
 * RaffleViewModel.scanData merges across emissions.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.event

import com.obnevik.kakaowebtoon.framework.repository.event.RaffleMeta
import com.obnevik.kakaowebtoon.framework.viewmodel.ViewState

data class RaffleViewState(
    val uiState: UiState?,
    val errorInfo: ErrorInfo? = null,
    val data: RaffleMeta? = null): ViewState{

    /**
     * Only errorMessage has no default, so every error must supply one.
     */
    data class ErrorInfo(val errorCode: Int = 0, val errorType: String? = null, val errorMessage: String)

    enum class UiState {
        UI_DATA_LOADING,
        UI_DATA_CHANGED,
        UI_DATA_LOAD_FAILURE,
        UI_NEED_LOGIN
    }
}
