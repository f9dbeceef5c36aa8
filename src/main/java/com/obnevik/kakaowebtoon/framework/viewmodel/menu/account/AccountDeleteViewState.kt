/*
 * Immutable screen state for account deletion: the current UI phase, an optional error and the
 * loaded view data.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.menu.account

import com.obnevik.kakaowebtoon.framework.repository.menu.account.AccountDeleteViewData
import com.obnevik.kakaowebtoon.framework.viewmodel.ViewState

data class AccountDeleteViewState(
    val uiState: UiState?,
    val errorInfo: ErrorInfo? = null,
    val data: AccountDeleteViewData? = null
): ViewState {

    enum class UiState {
        UI_DATA_LOADING,
        UI_DATA_ACCOUNT_DELETED,
        UI_DATA_LOAD_FAILURE,
        UI_USER_BALANCE_LOADED,
        UI_NEED_LOGIN
    }

    /**
     * errorCode defaults to 0 when only a message is given.
     */
    data class ErrorInfo(val errorCode: Int = 0, val errorMessage: String)

}
