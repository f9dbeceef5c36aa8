/*
 * Describes one immutable snapshot of the terms-consent screen as a ViewState: uiState names the
 * event that produced it, and the other fields carry the loaded terms, errors, selection flags and
 * age-check results.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.login

import com.obnevik.kakaowebtoon.framework.repository.login.TermViewData
import com.obnevik.kakaowebtoon.framework.viewmodel.ViewState

data class TermViewState(
    val uiState: UiState?,
    val errorInfo: ErrorInfo? = null,
    val data: List<TermViewData>? = null,
    val nextData: HashMap<String, String>? = null,
    val allSelected: Boolean = false,
    val enabledNext: Boolean = false,

    val minAge: Int ?= null,
    val ageCheckedData: TermViewData.Term ?= null,

    val ageCheckedBirthDate: Long? = null
) : ViewState {

    /**
     * Error details for a failure state: errorCode falls back to 0 when not given, but
     * errorMessage has no default and must always be passed, even as null.
     */
    data class ErrorInfo (
        val errorCode: Int = 0,
        val errorMessage: String?
    )

    enum class UiState {
        UI_DATA_LOADING,
        UI_DATA_CHANGED,
        UI_DATA_BIRTH_DATE_CHANGED,
        UI_DATA_ACCEPT_TERM_COMPLETE,
        UI_DATA_NEED_VERIFICATION_UNDER14,
        UI_DATA_AGE_CHECK_FAILURE,
        UI_DATA_AGE_CHECK_COMPLETE,

        UI_DATA_ACCEPT_TERM_FAILURE,
        UI_DATA_SELECTED,
        UI_DATA_LOAD_FAILURE,
        UI_DATA_SIGNUP_DELETE_SUCCESS,
        UI_DATA_SIGNUP_DELETE_FAILURE
    }
}
