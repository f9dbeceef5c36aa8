/*
 * Emits a single UI_DATA_LOADING state with no error info before the footer data is requested.
 */
package com.obnevik.kakaowebtoon.framework.usecase.menu

import com.obnevik.kakaowebtoon.framework.viewmodel.menu.MenuViewState

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun refreshFooterLoading(collector: FlowCollector<MenuViewState>) {
    collector.emit(
        MenuViewState(uiState = MenuViewState.UiState.UI_DATA_LOADING)
    )
}
