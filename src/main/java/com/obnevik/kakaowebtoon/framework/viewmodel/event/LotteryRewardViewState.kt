/*
 * Holds what a lottery reward screen shows: a UI phase, an optional error and optional reward
 * metadata. The phases separate loading data from posting.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.event

import com.obnevik.kakaowebtoon.framework.repository.event.LotteryRewardMeta
import com.obnevik.kakaowebtoon.framework.viewmodel.ViewState

data class LotteryRewardViewState(
    val uiState: UiState?,
    val errorInfo: ErrorInfo? = null,
    val data: LotteryRewardMeta? = null
) : ViewState {
    enum class UiState {
        UI_DATA_LOADING,
        UI_DATA_CHANGED,
        UI_DATA_LOAD_FAILURE,
        UI_POST_SUCCEED,
        UI_POST_FAILURE
    }

    /**
     * errorMessage has no default, so every ErrorInfo must carry a message, while errorCode falls
     * back to 0.
     */
    data class ErrorInfo(
        val errorCode: Int = 0,
        val errorType: String? = null,
        val errorMessage: String
    )
}
