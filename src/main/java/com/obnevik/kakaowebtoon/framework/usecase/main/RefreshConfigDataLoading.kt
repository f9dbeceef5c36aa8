/*
 * Emits one view state to the collecting flow, built only from the loading UI state.
 */
package com.obnevik.kakaowebtoon.framework.usecase.main

import com.obnevik.kakaowebtoon.framework.viewmodel.main.MainContentViewState

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<MainContentViewState>.refreshConfigDataLoading() {
    emit(MainContentViewState(MainContentViewState.UiState.UI_DATA_LOADING))
}
