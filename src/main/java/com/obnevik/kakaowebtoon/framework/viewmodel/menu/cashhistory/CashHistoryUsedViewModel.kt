/*
 * Routes used-cash history intents to flows from a Koin-injected use case, and scanData folds each
 * emitted state into the previous one.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.menu.cashhistory

import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.usecase.menu.cashhistory.CashHistoryUsedUseCase
import com.obnevik.kakaowebtoon.framework.viewmodel.BaseFlowViewModel

import kotlinx.coroutines.flow.Flow

class CashHistoryUsedViewModel : BaseFlowViewModel<CashHistoryUsedIntent, CashHistoryUsedViewState>() {


    private val useCase: CashHistoryUsedUseCase by KoinHelper.inject(clazz = CashHistoryUsedUseCase::class.java)


    override fun scanData(
        prev: CashHistoryUsedViewState,
        next: CashHistoryUsedViewState
    ): CashHistoryUsedViewState {
        // Phase, error and timestamp always come from the newest state, but a null list keeps the
        // previous one. A loading or failure state without data therefore keeps the earlier rows
        // in the state.
        return prev.copy(
            uiState   = next.uiState,
            errorInfo = next.errorInfo,
            data      = next.data ?: prev.data,
            timeStamp = next.timeStamp
        )
    }

    override suspend fun processUseCase(intent: CashHistoryUsedIntent): Flow<CashHistoryUsedViewState> {

        return when(intent) {
            is CashHistoryUsedIntent.LoadData -> {
                when {
                    // Paging takes precedence: LoadData(forceLoad = true, isMoreLoad = true) calls
                    // loadMoreCashHistoryUsedList, and forceLoad is not passed on.
                    intent.isMoreLoad -> {
                        useCase.loadMoreCashHistoryUsedList()
                    }
                    else -> {
                        useCase.loadHistoryUsedList(intent.forceLoad)
                    }
                }
            }
            is CashHistoryUsedIntent.ToggleDescriptionState -> {
                useCase.toggleDescriptionState()
            }
        }
    }
}
