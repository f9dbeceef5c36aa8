/*
 * Emits a single UI_DATA_LOADING state with no error info before header data is requested.
 */
package com.obnevik.kakaowebtoon.framework.usecase.menu

import com.obnevik.kakaowebtoon.framework.viewmodel.menu.MenuViewState

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun refreshHeaderDataLoading(collector: FlowCollector<MenuViewState>) {
    collector.emit(
        MenuViewState(uiState= MenuViewState.UiState.UI_DATA_LOADING)
    )
}
