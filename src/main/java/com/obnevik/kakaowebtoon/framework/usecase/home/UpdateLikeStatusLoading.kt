/*
 * Emits a loading view state for a like-status update, the same state that a webtoon info refresh
 * emits while loading.
 */
package com.obnevik.kakaowebtoon.framework.usecase.home

import com.obnevik.kakaowebtoon.framework.viewmodel.home.HomeWebtoonViewState
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<HomeWebtoonViewState>.updateLikeStatusLoading() {
    emit(
        HomeWebtoonViewState(
            uiState = HomeWebtoonViewState.UiState.UI_DATA_LOADING
        )
    )
}
