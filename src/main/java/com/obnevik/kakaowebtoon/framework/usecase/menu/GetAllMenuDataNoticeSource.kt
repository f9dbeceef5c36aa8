/*
 * Emits the notice header list, fetched for the current login state, as a notice-data-changed
 * state, but only when a forced load was requested.
 */
package com.obnevik.kakaowebtoon.framework.usecase.menu

import com.obnevik.kakaowebtoon.framework.repository.menu.NewsType
import com.obnevik.kakaowebtoon.framework.viewmodel.menu.MenuViewState
import kotlinx.coroutines.flow.FlowCollector

internal class GetAllMenuDataNoticeSource(
    private val forceLoad: Boolean,
    private val menuUseCase: MenuUseCase,
    private val isLogin: Boolean
    ) : MenuDataSource {
    override suspend fun invoke(collector: FlowCollector<MenuViewState>) {
        // With forceLoad false the collector receives nothing, so the notice list already shown is
        // left as it was.
        if (forceLoad) {
            val newsHeaderDataList = menuUseCase.repo.getNewsHeaderInitialDataList(NewsType.NOTICE, isLogin)
            collector.emit(MenuViewState(MenuViewState.UiState.UI_NOTICE_DATA_CHANGED, menuNoticeDataList = newsHeaderDataList))
        }
    }
}
