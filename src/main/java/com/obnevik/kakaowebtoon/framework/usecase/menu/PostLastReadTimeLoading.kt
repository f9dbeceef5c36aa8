package com.obnevik.kakaowebtoon.framework.usecase.menu

import com.obnevik.kakaowebtoon.framework.viewmodel.menu.MenuViewState
import kotlinx.coroutines.flow.FlowCollector

/**
 * 최근 읽은 시간을 저장하는 동안 로딩 상태를 전달합니다.
 */
internal class PostLastReadTimeLoading() : MenuDataSource {
	/**
	 * Emits the same UI_DATA_LOADING state as GetMenuDataListLoading, so both look alike.
	 */
	override suspend fun invoke(collector: FlowCollector<MenuViewState>) {
		collector.emit(
			MenuViewState(MenuViewState.UiState.UI_DATA_LOADING)
		)
	}
}
