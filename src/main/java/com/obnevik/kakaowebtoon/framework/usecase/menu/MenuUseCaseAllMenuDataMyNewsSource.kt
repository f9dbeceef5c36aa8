/*
 * Loads the user's own news list from the repository for the given login state. On a forced load
 * it emits that list as a my-news-changed menu state.
 */
package com.obnevik.kakaowebtoon.framework.usecase.menu

import com.obnevik.kakaowebtoon.framework.repository.menu.NewsType
import com.obnevik.kakaowebtoon.framework.viewmodel.menu.MenuViewState

import kotlinx.coroutines.flow.FlowCollector

internal class MenuUseCaseAllMenuDataMyNewsSource(private val forceLoad: Boolean, private val menuUseCase: MenuUseCase, private val isLogin: Boolean) : MenuDataSource {

    override suspend fun invoke(collector: FlowCollector<MenuViewState>) {
        // Without a forced load, nothing is fetched or emitted.
        if (forceLoad) {
            // The same repository call as the Gidamoo source, told apart only by the news type
            // argument.
            val myNewsList = menuUseCase.repo.getNewsHeaderInitialDataList(NewsType.MY_NEWS, isLogin)
            collector.emit(MenuViewState(uiState = MenuViewState.UiState.UI_MY_NEWS_DATA_CHANGED, menuMyNewsDataList = myNewsList))
        }
    }
}
