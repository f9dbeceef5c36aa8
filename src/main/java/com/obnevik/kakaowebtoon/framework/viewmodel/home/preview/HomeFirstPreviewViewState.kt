/*
 * Holds one snapshot of the first-preview screen: a required UI phase plus optional error, list,
 * episode id and pass data, each defaulting to null or 0.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.home.preview

import com.obnevik.kakaowebtoon.framework.pass.PassAction
import com.obnevik.kakaowebtoon.framework.pass.PassModel
import com.obnevik.kakaowebtoon.framework.repository.home.preview.HomeFirstPreviewViewData
import com.obnevik.kakaowebtoon.framework.viewmodel.ViewState

data class HomeFirstPreviewViewState (
    val uiState: UiState?,
    val errorInfo: ErrorInfo? = null,
    val firstPreviewList: List<HomeFirstPreviewViewData>? = null,
    val episodeId: Long = 0L,
    val passAction: PassAction? = null,
    val passResult: PassModel.PassResultData? = null
) : ViewState {
    enum class UiState() {
        UI_DATA_LOADING, UI_DATA_LOAD_FAILURE, UI_DATA_CHANGED, UI_SYNOPSIS_CLICK, UI_DATA_SEND_FIRST_READ_EPISODE, UI_DATA_SEND_FIRST_READ_EPISODE_FAILURE, UI_DATA_CHECKING
    }

    /**
     * errorCode defaults to 0, but errorType and errorMessage have no defaults, so callers must
     * pass them, possibly as null.
     */
    data class ErrorInfo(
        val errorCode: Int = 0,
        val errorType: String?,
        val errorMessage: String?

    )
}
