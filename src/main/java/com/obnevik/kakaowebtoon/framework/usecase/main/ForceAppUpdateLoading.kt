/*
 * Emits one UI_DATA_LOADING view state, the same state that the config and structure loading
 * helpers emit.
 */
package com.obnevik.kakaowebtoon.framework.usecase.main

import com.obnevik.kakaowebtoon.framework.viewmodel.main.MainContentViewState

import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<MainContentViewState>.emitForceAppUpdateLoading() {
    emit(MainContentViewState(MainContentViewState.UiState.UI_DATA_LOADING))
}
