/*
 * Describes the verification screen as one immutable snapshot: a UiState value naming the outcome
 * to show, optional error details, and data carried through identity verification, guardian terms
 * and birthday entry. Every field except uiState has a default, so a producer sets only what
 * changed, and the view model's merge keeps earlier values for the nullable data fields left null.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.login

import com.obnevik.kakaowebtoon.framework.login.LoginManager
import com.obnevik.kakaowebtoon.framework.repository.login.GuardianTermViewData
import com.obnevik.kakaowebtoon.framework.viewmodel.ViewState

data class VerificationViewState(
    val uiState: UiState?,
    val errorInfo: ErrorInfo? = null,
    val nextData: HashMap<String, String>? = null,
    val identityResult: LoginManager.IdentityResultType? = null,
    val verificationSessionId: String? = null,
    val guardianTermData: List<GuardianTermViewData>? = null,
    val guardianTermEnabledNext: Boolean = false,
    val selectedBirthday: String? = null
) : ViewState {
    enum class UiState {
        UI_DATA_LOADING,
        UI_DATA_CHANGED_GUARDIAN_TERM,
        UI_DATA_LOGIN_ERROR,
        UI_DATA_VERIFY_RESULT,
        UI_DATA_VERIFY_RESULT_OVER14,
        UI_DATA_VERIFY_RESULT_UNDER14,
        UI_DATA_VERIFY_NEED,
        UI_DATA_VERIFY_FAILURE,
        UI_DATA_LOAD_FAILURE_GUARDIAN_TERM,
        UI_DATA_GUARDIAN_ACCEPTED,
        UI_DATA_GUARDIAN_ACCEPT_FAILURE,
        UI_DATA_GUARDIAN_TERM_SELECTED,
        UI_DATA_VERIFY_DELETE_SUCCESS,
        UI_DATA_VERIFY_DELETE_FAILURE,
        // 글로벌_통합 성인인증
        UI_DATA_VERIFY_GLOBAL_ADULT_SUCCESS,
        UI_DATA_VERIFY_GLOBAL_ADULT_FAILURE,
        UI_DATA_VERIFY_GLOBAL_ADULT_BIRTHDAY_POST_SUCCESS, // 글로벌_생년월일 입력 승인
        UI_DATA_VERIFY_GLOBAL_ADULT_BIRTHDAY_POST_FAILURE, // 글로벌_생년월일 입력 실패
        UI_DATA_VERIFY_GLOBAL_ADULT_BIRTHDAY_POST_FAILURE_NOT_ADULT, // 글로벌_성인이 아닌 상태
    }

    /**
     * errorCode defaults to 0 and both texts to null, so an ErrorInfo built with no arguments
     * carries no details.
     */
    data class ErrorInfo(
        val errorCode: Int = 0,
        val errorType: String? = null,
        val errorMessage: String? = null
    )
}
