/*
 * Loads the Gidamoo news list from the repository for the given login state and emits it as a
 * news-changed menu state, but only when a forced load is requested.
 */
package com.obnevik.kakaowebtoon.framework.usecase.menu

import com.obnevik.kakaowebtoon.framework.repository.menu.NewsType
import com.obnevik.kakaowebtoon.framework.viewmodel.menu.MenuViewState

import kotlinx.coroutines.flow.FlowCollector

internal class MenuUseCaseAllMenuDataGidamooNewsSource(private val forceLoad: Boolean, private val menuUseCase: MenuUseCase, private val isLogin: Boolean) : MenuDataSource {

    override suspend fun invoke(collector: FlowCollector<MenuViewState>) {
        // When forceLoad is false, nothing is fetched or emitted, so the collector keeps whatever
        // news state it already had.
        if (forceLoad) {
            val gidamooNewsData = menuUseCase.repo.getNewsHeaderInitialDataList(NewsType.GIDAMOO_NEWS, isLogin)

            // The repository result is passed through unchanged.
            collector.emit(MenuViewState(uiState = MenuViewState.UiState.UI_GIDAMOO_NEWS_DATA_CHANGED, menuGidamooNewsDataList = gidamooNewsData))
        }
    }
}
