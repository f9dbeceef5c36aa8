/*
 * Emits a single MenuViewState in the UI_DATA_LOADING state to whichever flow collector it is
 * called on.
 */
package com.obnevik.kakaowebtoon.framework.usecase.menu

import com.obnevik.kakaowebtoon.framework.viewmodel.menu.MenuViewState

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<MenuViewState>.emitRefreshMyNewsListLoading() {

    MenuViewState(MenuViewState.UiState.UI_DATA_LOADING)
        .let {
            emit(it)
        }
}
