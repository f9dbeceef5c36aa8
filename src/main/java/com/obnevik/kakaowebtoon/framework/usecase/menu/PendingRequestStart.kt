/*
 * Emits the pending-check start state with no data. PendingRequestError and PurchaseComplete emit
 * the matching end state.
 */
package com.obnevik.kakaowebtoon.framework.usecase.menu

import com.obnevik.kakaowebtoon.framework.viewmodel.menu.MenuViewState
import kotlinx.coroutines.flow.FlowCollector

//대기 요청 확인 시작
internal class PendingRequestStart() : MenuDataSource {
	override suspend fun invoke(collector: FlowCollector<MenuViewState>) {
		collector.emit(MenuViewState(MenuViewState.UiState.UI_CHECK_PENDING_START))
	}
}
