/*
 * Wraps a flow of MenuViewData lists and re-emits each list as a MenuViewState with the
 * my-news-changed UI state, keeping upstream order. Collecting the wrapper routes the wrapped flow
 * through a MyNewsDataCollector tied to the downstream collector.
 */
package com.obnevik.kakaowebtoon.framework.usecase.menu

import com.obnevik.kakaowebtoon.framework.repository.menu.MenuViewData
import com.obnevik.kakaowebtoon.framework.viewmodel.menu.MenuViewState

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Menu 화면 메뉴 내소식 업데이트를 위한 Flow
 */
class MyNewsDataFlow(private val flow: Flow<List<MenuViewData>>) : Flow<MenuViewState> {
    override suspend fun collect(collector: FlowCollector<MenuViewState>) {
        // A fresh collector per collect call keeps each collection separate.
        flow.collect(MyNewsDataCollector(collector))
    }
}

class MyNewsDataCollector(private val collector: FlowCollector<MenuViewState>) : FlowCollector<List<MenuViewData>> {
    /**
     * Every list, empty ones included, becomes exactly one state.
     */
    override suspend fun emit(value: List<MenuViewData>) {
        collector.emit(
            MenuViewState(
                uiState = MenuViewState.UiState.UI_MY_NEWS_DATA_CHANGED,
                menuMyNewsDataList = value
            )
        )
    }
}
