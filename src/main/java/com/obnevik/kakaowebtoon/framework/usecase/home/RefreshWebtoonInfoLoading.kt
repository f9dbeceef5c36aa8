/*
 * Emits one loading view state, with only uiState set, to mark a webtoon info refresh as in
 * progress.
 */
package com.obnevik.kakaowebtoon.framework.usecase.home

import com.obnevik.kakaowebtoon.framework.viewmodel.home.HomeWebtoonViewState
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<HomeWebtoonViewState>.refreshWebtoonInfoLoading() {
    emit(
        HomeWebtoonViewState(
            uiState = HomeWebtoonViewState.UiState.UI_DATA_LOADING
        )
    )
}
