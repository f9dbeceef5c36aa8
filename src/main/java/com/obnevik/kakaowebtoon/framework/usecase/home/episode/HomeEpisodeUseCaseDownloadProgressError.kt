/*
 * Emits one view state using the download-state failure value instead of the general load failure,
 * with the throwable's possibly null message as error info.
 */
package com.obnevik.kakaowebtoon.framework.usecase.home.episode

import com.obnevik.kakaowebtoon.framework.viewmodel.home.episode.HomeEpisodeViewState
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<HomeEpisodeViewState>.homeEpisodeUseCaseDownloadProgressError(
    e: Throwable
) {
    emit(
        HomeEpisodeViewState(
            uiState = HomeEpisodeViewState.UiState.UI_DATA_CHANGED_DOWNLOAD_STATE_FAILURE,
            errorInfo = HomeEpisodeViewState.ErrorInfo(
                errorMessage = e.message
            )
        )
    )
}
