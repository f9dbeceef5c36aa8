/*
 * Emits one load-failure view state carrying the throwable's error code and message.
 */
package com.obnevik.kakaowebtoon.framework.usecase.home.episode

import com.obnevik.kakaowebtoon.framework.viewmodel.home.episode.HomeEpisodeViewState
import com.obnevik.kakaowebtoon.util.exception.errorCode
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<HomeEpisodeViewState>.homeEpisodeUseCaseChangeShowTypeError(
    e: Throwable
) {
    // Unlike the other error emitters here, this one fills errorCode as well as the message.
    emit(
        HomeEpisodeViewState(
            uiState = HomeEpisodeViewState.UiState.UI_DATA_LOAD_FAILURE,
            errorInfo = HomeEpisodeViewState.ErrorInfo(
                errorCode = e.errorCode,
                errorMessage = e.message
            )
        )
    )
}
