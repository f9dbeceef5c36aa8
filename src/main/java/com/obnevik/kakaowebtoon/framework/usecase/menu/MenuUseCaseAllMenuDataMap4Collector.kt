package com.obnevik.kakaowebtoon.framework.usecase.menu

import com.obnevik.kakaowebtoon.framework.repository.menu.MenuViewData
import com.obnevik.kakaowebtoon.framework.viewmodel.menu.MenuViewState

import kotlinx.coroutines.flow.FlowCollector

class MenuUseCaseAllMenuDataMap4Collector<T> constructor(private val collector: FlowCollector<MenuViewState>) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        // The fourth section of the menu, the notices: upstream must emit a non-null List; only
        // the List type is checked here, not its element type.
        @Suppress("UNCHECKED_CAST")
        collector.emit(MenuViewState(uiState = MenuViewState.UiState.UI_NOTICE_DATA_CHANGED, menuNoticeDataList = value as List<MenuViewData>))
    }
}
