/*
 * Emits one MenuViewState set to UI_DATA_LOADING, leaving every other field at its constructor
 * default.
 */
package com.obnevik.kakaowebtoon.framework.usecase.menu

import com.obnevik.kakaowebtoon.framework.viewmodel.menu.MenuViewState

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun putNotificationLoading(collector: FlowCollector<MenuViewState>) {
    collector.emit(
        MenuViewState(uiState = MenuViewState.UiState.UI_DATA_LOADING)
    )
}
