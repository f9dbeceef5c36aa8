/*
 * Turns each CashHistoryAddIntent into a flow of CashHistoryAddViewState by sending it to one
 * method of an injected use case. scanData then merges each state that flow emits into the
 * previous state.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.menu.cashhistory

import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.usecase.menu.cashhistory.CashHistoryAddUseCase
import com.obnevik.kakaowebtoon.framework.viewmodel.BaseFlowViewModel
import kotlinx.coroutines.flow.Flow

class CashHistoryAddViewModel : BaseFlowViewModel<CashHistoryAddIntent, CashHistoryAddViewState>() {
    private val useCase: CashHistoryAddUseCase by KoinHelper.inject(CashHistoryAddUseCase::class.java)

    override fun scanData(
        prev: CashHistoryAddViewState,
        next: CashHistoryAddViewState,
    ): CashHistoryAddViewState {
        // uiState and errorInfo always come from next, so a null errorInfo in next clears an
        // earlier error. cashRequestData and data keep their previous values when next holds null.
        // For example, prev.data = list A and next.data = null gives list A, and copy keeps every
        // other field of prev.
        return prev.copy(
            uiState = next.uiState,
            errorInfo = next.errorInfo,
            cashRequestData = next.cashRequestData ?: prev.cashRequestData,
            data = next.data ?: prev.data,
        )
    }

    override suspend fun processUseCase(intent: CashHistoryAddIntent): Flow<CashHistoryAddViewState> {
        return when (intent) {
            is CashHistoryAddIntent.LoadData -> {
                // isMoreLoad takes priority: when it is true, forceLoad is ignored.
                if (intent.isMoreLoad) useCase.loadMoreCashHistoryAddList() else useCase.loadHistoryAddList(intent.forceLoad)
            }
            is CashHistoryAddIntent.PurchaseComplete -> useCase.purchaseComplete(intent.data, intent.isRetry)
            is CashHistoryAddIntent.CheckPending -> useCase.checkPending(intent.onlyPending)
            is CashHistoryAddIntent.PendingRequest -> useCase.pendingRequest(intent.iapProductId)
            CashHistoryAddIntent.ToggleDescriptionState -> useCase.toggleDescriptionState()
            // Does the same as LoadData() with its default arguments, forceLoad true and
            // isMoreLoad false.
            CashHistoryAddIntent.IsLogin -> useCase.loadHistoryAddList(true)
        }
    }
}
