/*
 * Emits a header-changed menu state on a forced load. The header is built locally from the login
 * flag alone, with no repository call.
 */
package com.obnevik.kakaowebtoon.framework.usecase.menu

import com.obnevik.kakaowebtoon.framework.repository.menu.MenuHeaderViewData
import com.obnevik.kakaowebtoon.framework.viewmodel.menu.MenuViewState

import kotlinx.coroutines.flow.FlowCollector

internal class MenuUseCaseAllMenuDataHeaderSource(private val forceLoad: Boolean, private val isLogin: Boolean) : MenuDataSource {

    override suspend fun invoke(collector: FlowCollector<MenuViewState>) {
        if (forceLoad) {
            // The header list always holds exactly one item, so the header is replaced whole
            // rather than merged.
            collector.emit(MenuViewState(uiState = MenuViewState.UiState.UI_HEADER_DATA_CHANGED, menuHeaderDataList = listOf(MenuHeaderViewData(isLogin = isLogin))))
        }
    }
}
