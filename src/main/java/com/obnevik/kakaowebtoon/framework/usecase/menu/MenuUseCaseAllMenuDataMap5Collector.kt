/*
 * Wraps each value it receives as the footer list of a footer-changed menu state and passes it on
 * to the downstream collector.
 */
package com.obnevik.kakaowebtoon.framework.usecase.menu

import com.obnevik.kakaowebtoon.framework.repository.menu.MenuFooterViewData
import com.obnevik.kakaowebtoon.framework.viewmodel.menu.MenuViewState

import kotlinx.coroutines.flow.FlowCollector

class MenuUseCaseAllMenuDataMap5Collector<T> constructor(private val collector: FlowCollector<MenuViewState>) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        // A null or non-List value fails this cast with an exception. The element type is not
        // checked here.
        collector.emit(MenuViewState(uiState = MenuViewState.UiState.UI_FOOTER_DATA_CHANGED, menuFooterDataList = value as List<MenuFooterViewData>))
    }
}
