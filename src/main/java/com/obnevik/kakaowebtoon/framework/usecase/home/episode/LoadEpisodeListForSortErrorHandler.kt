/*
 * Turns a failure from loading the sorted episode list into one HomeEpisodeViewState with uiState
 * UI_DATA_LOAD_FAILURE and an ErrorInfo built from the throwable's errorCode and message.
 */
package com.obnevik.kakaowebtoon.framework.usecase.home.episode

import com.obnevik.kakaowebtoon.framework.viewmodel.home.episode.HomeEpisodeViewState
import com.obnevik.kakaowebtoon.util.exception.errorCode

import kotlinx.coroutines.flow.FlowCollector

internal class LoadEpisodeListForSortErrorHandler {
    suspend operator fun invoke(collector: FlowCollector<HomeEpisodeViewState>, e: Throwable) {
        // The message goes through unchanged, so it may be null.
        collector.emit(
            HomeEpisodeViewState(
                uiState = HomeEpisodeViewState.UiState.UI_DATA_LOAD_FAILURE,
                errorInfo = HomeEpisodeViewState.ErrorInfo(e.errorCode, e.message)
            )
        )
    }
}
