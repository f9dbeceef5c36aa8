/*
 * Holds one immutable snapshot of login screen state. Only uiState must be given; every other
 * field defaults to null, false or 0, so a state can be built by naming just the fields it needs,
 * or derived from another with copy.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.login

import com.obnevik.kakaowebtoon.framework.login.LoginManager
import com.obnevik.kakaowebtoon.framework.repository.login.LoginUserMeta
import com.obnevik.kakaowebtoon.framework.viewmodel.ViewState
import java.util.HashMap

/**
 * Data class equality compares every field, so two states that differ only in timeStamp are not
 * equal.
 */
data class LoginViewState(
    val uiState: UiState?,
    val errorInfo: ErrorInfo? = null,
    val data: LoginUserMeta? = null,
    val nextData: HashMap<String, String>? = null,
    val identityResult: LoginManager.IdentityResultType? = null,
    val isSignUp: Boolean = false,
    val verificationSessionId: String? = null,
    val timeStamp: Long = 0L,
    val region: String? = null,
    val isClickedSecondButton: Boolean = false,
    val loginMethodValueFromGlobalLogin: String? = null,
    val clickedViewIdFromGlobalLogin: Int = 0
) : ViewState {

    enum class UiState {
        UI_DATA_LOADING,
        UI_DATA_CHANGED,
        UI_DATA_LOGIN,
        UI_DATA_LOGIN_NEXT,
        UI_DATA_LOGIN_SUCCESS,
        UI_DATA_LOGIN_SUCCESS_REGION_CHANGE,
        UI_DATA_LOGIN_ERROR,
        UI_DATA_HAD_LOGIN_HISTORY,
        UI_NEED_TERM_ACCEPTANCE,
        UI_NEED_TERM_REACCEPTANCE,
        UI_NEED_EVICTION_CONFIRMATION,
        UI_DATA_LOAD_FAILURE,
        UI_NETWORK_CONNECTED,
        UI_SHOW_NETWORK_ERROR_POPUP,
        UI_CHECK_NETWORK_CONNECTED_FOR_LOGIN,
        UI_CHECK_NETWORK_NOT_CONNECTED_FOR_LOGIN,
        UI_NEED_REACTIVATE_AUTH_FINISH
    }

    /**
     * Every field has a default, so ErrorInfo() holds code 0 with no type or message.
     */
    data class ErrorInfo(
        val errorCode: Int = 0,
        val errorType: String? = null,
        val errorMessage: String? = null
    )
}
