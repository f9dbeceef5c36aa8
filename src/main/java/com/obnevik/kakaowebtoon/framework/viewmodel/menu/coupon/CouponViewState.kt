/*
 * Holds the coupon screen's state: a UI phase, optional error details, the loaded coupon list and
 * the result of the last coupon post.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.menu.coupon

import com.obnevik.kakaowebtoon.framework.repository.menu.coupon.CouponViewData
import com.obnevik.kakaowebtoon.framework.viewmodel.ViewState

data class CouponViewState(
        val uiState: UiState?,
        val errorInfo: ErrorInfo? = null,
        val data: List<CouponViewData>? = null,
        val postResponse: CouponViewData? = null,
) : ViewState {
    /**
     * errorMessage is the only field without a default, so every ErrorInfo must be given a
     * message; errorCode falls back to 0.
     */
    data class ErrorInfo (
            val errorCode: Int = 0,
            val errorType: String? = null,
            val errorMessage: String
    )

    enum class UiState {
        UI_DATA_LOADING,
        UI_DATA_LOAD_FAILURE,
        UI_COUPON_REGISTER_SUCCESS,
        UI_NEED_LOGIN,
        UI_ALREADY_LOGIN
    }
}
