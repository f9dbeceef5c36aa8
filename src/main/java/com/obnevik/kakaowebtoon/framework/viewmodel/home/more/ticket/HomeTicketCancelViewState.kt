package com.obnevik.kakaowebtoon.framework.viewmodel.home.more.ticket

import com.obnevik.kakaowebtoon.framework.repository.home.more.ticket.cancel.HomeTicketCancelMeta
import com.obnevik.kakaowebtoon.framework.viewmodel.ViewState

/**
 * uiState has no default and may be null. errorInfo and data default to null, which the view
 * model's merge reads as "clear the error" and "keep the old data". ErrorInfo's errorCode defaults
 * to 0 when only a message is given.
 */
data class HomeTicketCancelViewState(
    /**
     * current state of ui
     */
    val uiState: UiState?,
    /**
     * info of error
     */
    val errorInfo: ErrorInfo? = null,

    /**
     * meta data
     */
    val data: HomeTicketCancelMeta? = null

) : ViewState {
    /**
     * UI states
     */
    enum class UiState {
        /**
         * for loading data
         */
        UI_DATA_LOADING,

        /**
         * for data changed
         */
        UI_DATA_CHANGED,

        /**
         * for load failure
         */
        UI_DATA_LOAD_FAILURE,

        /**
         * for refund click
         */
        UI_CLICK_REFUND,
    }

    /**
     * an error info
     * @property errorCode the error code
     * @property errorMessage the error message
     */
    data class ErrorInfo(
        val errorCode : Int = 0, val errorMessage: String
    )
}
