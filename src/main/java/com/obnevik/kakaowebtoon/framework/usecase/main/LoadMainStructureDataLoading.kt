/*
 * Emits one UI_DATA_LOADING state, so by its state alone this step looks like the other loading
 * steps.
 */
package com.obnevik.kakaowebtoon.framework.usecase.main

import com.obnevik.kakaowebtoon.framework.viewmodel.main.MainContentViewState

import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<MainContentViewState>.emitLoadMainStructureDataLoading() {
    emit(MainContentViewState(MainContentViewState.UiState.UI_DATA_LOADING))
}
