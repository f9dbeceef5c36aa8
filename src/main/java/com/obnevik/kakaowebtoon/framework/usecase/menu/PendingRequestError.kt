/*
 * Reports a failed pending-request check by recording the throwable through the logger first, then
 * emitting the pending-check end state.
 */
package com.obnevik.kakaowebtoon.framework.usecase.menu

import com.jalvania.logging.Logger
import com.obnevik.kakaowebtoon.framework.viewmodel.menu.MenuViewState
import kotlinx.coroutines.flow.FlowCollector

//대기 요청 오류
internal class PendingRequestError() : MenuErrorDataSource {
	override suspend fun invoke(collector: FlowCollector<MenuViewState>, e: Throwable) {
		Logger.recordException(e)
		collector.emit(MenuViewState(MenuViewState.UiState.UI_CHECK_PENDING_END))
	}
}
