/*
 * Handles a failed menu list load by emitting only the data-change-end state. The throwable is not
 * logged or passed on.
 */
package com.obnevik.kakaowebtoon.framework.usecase.menu

import com.obnevik.kakaowebtoon.framework.viewmodel.menu.MenuViewState
import kotlinx.coroutines.flow.FlowCollector

/**
 * 메뉴 데이터 리스트 처리 종료 상태를 전달합니다.
 */
internal class GetMenuDataListError() : MenuErrorDataSource {
	override suspend fun invoke(collector: FlowCollector<MenuViewState>, e: Throwable) {
		collector.emit(
			MenuViewState(MenuViewState.UiState.UI_DATA_CHANGE_END)
		)
	}
}
