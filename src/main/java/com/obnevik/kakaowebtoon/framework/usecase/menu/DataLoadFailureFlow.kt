/*
 * Emits one MenuViewState with only the data-load-failure UI state set, leaving other fields at
 * their constructor defaults.
 */
package com.obnevik.kakaowebtoon.framework.usecase.menu

import com.obnevik.kakaowebtoon.framework.viewmodel.menu.MenuViewState

import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<MenuViewState>.emitDataLoadFailure() {
    emit(
        MenuViewState(
            uiState = MenuViewState.UiState.UI_DATA_LOAD_FAILURE
        )
    )
}
