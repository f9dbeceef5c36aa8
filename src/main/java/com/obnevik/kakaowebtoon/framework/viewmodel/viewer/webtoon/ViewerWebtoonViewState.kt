/*
 * Holds an immutable snapshot of the webtoon viewer screen for a view model. The UiState tag names
 * which change the snapshot reports. The other fields are optional payloads and default to null or
 * false, so each snapshot fills only the data its event needs.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.viewer.webtoon

import com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon.ViewerWebtoonViewData
import com.obnevik.kakaowebtoon.framework.viewmodel.ViewState

data class ViewerWebtoonViewState(
    val uiState: ViewerWebtoonViewState.UiState?,
    val errorInfo: ViewerWebtoonViewState.ErrorInfo? = null,
    val episodeInfo: ViewerWebtoonViewData.Episode? = null,
    val episodeViewDataList: List<ViewerWebtoonViewData>? = null,
    val episodeHistory: ViewerWebtoonViewData.EpisodeHistory? = null,
    val aliveDataList: List<ViewerWebtoonViewData>? = null,
    val isRunModeOff: Boolean = false
) : ViewState {

    /**
     * The blank lines group the states into loading, review or comment updates, save events, and
     * alive-data results.
     */
    enum class UiState {
        UI_INIT,

        UI_DATA_LOADING,
        UI_DATA_UPDATED_EPISODE_DATA,
        UI_DATA_UPDATED_EPISODE_EXTRA_DATA,
        UI_DATA_UPDATED_RUN_MODE_EPISODE_DATA,
        UI_DATA_LOAD_FAILURE,

        UI_REVIEW_UPDATED,
        UI_BEST_COMMENT_UPDATED,
        UI_REVIEW_FAILURE,

        UI_POSITION_SAVE,
        UI_NO_SPACE,
        UI_LAST_SHOWN_IMAGE_SAVE,

        UI_DATA_LOADED_ALIVE_DATA,
        UI_DATA_LOAD_FAILURE_ALIVE
    }

    /**
     * errorCode defaults to 0 when no code is supplied, but a message is always required.
     */
    data class ErrorInfo(
        val errorCode: Int = 0,
        val errorMessage: String
    )
}
