package com.obnevik.kakaowebtoon.framework.usecase.menu

import com.obnevik.kakaowebtoon.framework.viewmodel.menu.MenuViewState
import kotlinx.coroutines.flow.FlowCollector

/**
 * 메뉴 데이터 리스트를 가져오는 동안 로딩 상태를 전달합니다.
 */
internal class GetMenuDataListLoading() : MenuDataSource {
	/**
	 * Emits only the loading state; no data is fetched here.
	 */
	override suspend fun invoke(collector: FlowCollector<MenuViewState>) {
		collector.emit(
			MenuViewState(MenuViewState.UiState.UI_DATA_LOADING)
		)
	}
}
