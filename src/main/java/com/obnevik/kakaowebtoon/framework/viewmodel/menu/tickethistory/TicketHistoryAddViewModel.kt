/*
 * Turns each ticket-added history intent into a flow of view states taken from the injected use
 * case. scanData then folds every emitted state onto the one before it.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.menu.tickethistory

import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.usecase.menu.tickethistory.TicketHistoryAddUseCase
import com.obnevik.kakaowebtoon.framework.viewmodel.BaseFlowViewModel
import kotlinx.coroutines.flow.Flow

class TicketHistoryAddViewModel : BaseFlowViewModel<TicketHistoryAddIntent, TicketHistoryAddViewState>() {

    /**
     * Resolved through the KoinHelper delegate rather than passed in, so TicketHistoryAddUseCase
     * must be registered with Koin for this view model to work.
     */
    private val useCase: TicketHistoryAddUseCase by KoinHelper.inject(TicketHistoryAddUseCase::class.java)

    /**
     * uiState and errorInfo always take the next values, so a null errorInfo clears an earlier
     * error. data and clickedData keep the previous value when next has null; for example, prev
     * data [a, b] with next data null stays [a, b].
     */
    override fun scanData(prev: TicketHistoryAddViewState, next: TicketHistoryAddViewState): TicketHistoryAddViewState {
        return prev.copy(
            uiState = next.uiState,
            errorInfo = next.errorInfo,
            data = next.data ?: prev.data,
            clickedData = next.clickedData ?: prev.clickedData
        )
    }

    override suspend fun processUseCase(intent: TicketHistoryAddIntent): Flow<TicketHistoryAddViewState>{
        return when (intent) {
            is TicketHistoryAddIntent.LoadData -> {
                // A more-load ignores forceLoad entirely; only first-page loads pass it on.
                if (intent.isMoreLoad) {
                    useCase.loadMoreTicketHistoryAddList()
                } else {
                    useCase.loadTicketHistoryAddList(intent.forceLoad)
                }
            }
            is TicketHistoryAddIntent.HomeStart -> {
                // The clicked item goes to the use case unchanged. Any clickedData it emits stays
                // in state until a later state carries a different one.
                useCase.homeStart(intent.clickData)
            }
        }
    }

}
