/*
 * Holds the immutable state of the purchased-detail screen: a UI phase, an optional error, the
 * list data and a ticket count, which the view model's scan step combines.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.mypage.purchased

import com.obnevik.kakaowebtoon.framework.repository.mypage.purchased.MyPurchasedDetailViewData
import com.obnevik.kakaowebtoon.framework.viewmodel.ViewState

data class MyPurchasedDetailViewState(
    val uiState: UiState,
    val errorInfo: ErrorInfo? = null,
    val data: List<MyPurchasedDetailViewData>? = null,
    val ticketCount: Int = 0
) : ViewState {
    enum class UiState {
        UI_DATA_LOADING,
        UI_DATA_CHANGED,
        UI_DATA_EMPTY_CONTENT_HAS_TICKET,
        UI_DATA_LOAD_FAILURE
    }

    /**
     * errorMessage has no default, so every error must carry a message.
     */
    data class ErrorInfo(
        val errorCode: Int = 0,
        val errorType: String? = null,
        val errorMessage: String
    )
}
