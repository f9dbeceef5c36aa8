/*
 * On purchase completion, emits the same pending-check end state as PendingRequestError, which
 * ends the pending check without logging.
 */
package com.obnevik.kakaowebtoon.framework.usecase.menu

import com.obnevik.kakaowebtoon.framework.viewmodel.menu.MenuViewState
import kotlinx.coroutines.flow.FlowCollector

//결제 완료
internal class PurchaseComplete() : MenuDataSource {
	override suspend fun invoke(collector: FlowCollector<MenuViewState>) {

		collector.emit(MenuViewState(MenuViewState.UiState.UI_CHECK_PENDING_END))
	}
}
