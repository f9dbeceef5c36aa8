/*
 * Emits one UI_DATA_LOADING view state, the same one the force update loading helper emits.
 */
package com.obnevik.kakaowebtoon.framework.usecase.main

import com.obnevik.kakaowebtoon.framework.viewmodel.main.MainContentViewState

import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<MainContentViewState>.emitRecommendAppUpdateLoading() {
    emit(MainContentViewState(MainContentViewState.UiState.UI_DATA_LOADING))
}
