package com.obnevik.kakaowebtoon.framework.viewmodel.menu.setting

import com.obnevik.kakaowebtoon.framework.repository.menu.setting.userterms.SettingsUserTermsViewData
import com.obnevik.kakaowebtoon.framework.viewmodel.ViewState

/**
 * termId 0, null termVersion and agreed false are the defaults for states with no change request.
 * scanData replaces them on each emission, so they never persist.
 */
data class SettingsUserTermsViewState(
    val uiState: UiState?,
    val errorInfo: ErrorInfo? = null,

    // 이용약관정책 변경 요청
    val termId: Int = 0,
    val termVersion: String? = null,
    val agreed: Boolean = false,

    val data: List<SettingsUserTermsViewData>? = null
) : ViewState {
    enum class UiState {
        UI_DATA_LOADING,            // 사용자 약관 조회
        UI_DATA_CHANGED,            // 사용자 약관 정책 변경
        UI_DATA_LOAD_FAILURE,       // 사용자 약관 조회 실패

        UI_CHANGE_TERMS_SUCCESS,    // 이용약관정책 변경 성공
        UI_CHANGE_TERMS_FAIL,       // 이용약관정책 변경 실패
    }

    data class ErrorInfo(
        val errorCode: Int = 0,
        val errorMessage: String
    )
}
