/*
 * Emits the shared UI_DATA_LOADING state with no payload when a webtoon-info load starts.
 */
package com.obnevik.kakaowebtoon.framework.usecase.home

import com.obnevik.kakaowebtoon.framework.viewmodel.home.HomeWebtoonViewState
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<HomeWebtoonViewState>.emitLoadWebtoonInfoLoading() {
    emit(HomeWebtoonViewState(HomeWebtoonViewState.UiState.UI_DATA_LOADING))
}
