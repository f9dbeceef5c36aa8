/*
 * Emits a clear-previous-state signal with no payload, telling the menu UI to drop the state it
 * last received.
 */
package com.obnevik.kakaowebtoon.framework.usecase.menu

import com.obnevik.kakaowebtoon.framework.viewmodel.menu.MenuViewState
import kotlinx.coroutines.flow.FlowCollector

//이전 상태 초기화
internal class PutNotificationClear : MenuDataSource {
	override suspend fun invoke(collector: FlowCollector<MenuViewState>) {
		collector.emit(MenuViewState(MenuViewState.UiState.UI_CLEAR_PREV_STATE))
	}
}
