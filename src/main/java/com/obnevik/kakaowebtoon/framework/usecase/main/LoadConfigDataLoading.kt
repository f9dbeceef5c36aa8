/*
 * Emits one UI_DATA_LOADING view state and nothing else, matching the other loading helpers.
 */
package com.obnevik.kakaowebtoon.framework.usecase.main

import com.obnevik.kakaowebtoon.framework.viewmodel.main.MainContentViewState

import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<MainContentViewState>.emitLoadConfigDataLoading() {
    emit(MainContentViewState(MainContentViewState.UiState.UI_DATA_LOADING))
}
