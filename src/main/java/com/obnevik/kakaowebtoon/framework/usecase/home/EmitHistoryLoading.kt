/*
 * Emits one UI_DATA_LOADING state; emit suspends, so the caller continues only once the collector
 * accepts it.
 */
package com.obnevik.kakaowebtoon.framework.usecase.home

import com.obnevik.kakaowebtoon.framework.viewmodel.home.HomeWebtoonViewState
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<HomeWebtoonViewState>.emitHistoryLoading() {
    emit(
        HomeWebtoonViewState(uiState = HomeWebtoonViewState.UiState.UI_DATA_LOADING)
    )
}
