/*
 * Emits the same UI_DATA_LOADING state used for webtoon-info loading, so the two loads share one
 * state.
 */
package com.obnevik.kakaowebtoon.framework.usecase.home

import com.obnevik.kakaowebtoon.framework.viewmodel.home.HomeWebtoonViewState
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<HomeWebtoonViewState>.emitReceiveHelixGiftLoading() {
    emit(HomeWebtoonViewState(HomeWebtoonViewState.UiState.UI_DATA_LOADING))
}
