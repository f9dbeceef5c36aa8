/*
 * Maps each ticket-used history intent to a use case flow of view states. scanData merges every
 * emitted state into the one before it.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.menu.tickethistory

import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.usecase.menu.tickethistory.TicketHistoryUsedUseCase
import com.obnevik.kakaowebtoon.framework.viewmodel.BaseFlowViewModel
import kotlinx.coroutines.flow.Flow

class TicketHistoryUsedViewModel : BaseFlowViewModel<TicketHistoryUsedIntent, TicketHistoryUsedViewState>() {

    /**
     * Obtained through the KoinHelper delegate, so TicketHistoryUsedUseCase must be registered
     * with Koin for this view model to work.
     */
    private val useCase: TicketHistoryUsedUseCase by KoinHelper.inject(TicketHistoryUsedUseCase::class.java)

    /**
     * The latest uiState and errorInfo always win, even when null. data and clickedData fall back
     * to the previous values, so a state that carries only a new uiState keeps the list already
     * shown.
     */
    override fun scanData(prev: TicketHistoryUsedViewState, next: TicketHistoryUsedViewState): TicketHistoryUsedViewState {
        return prev.copy(
            uiState = next.uiState,
            errorInfo = next.errorInfo,
            data = next.data ?: prev.data,
            clickedData = next.clickedData ?: prev.clickedData
        )
    }

    override suspend fun processUseCase(intent: TicketHistoryUsedIntent): Flow<TicketHistoryUsedViewState>{
        // The when covers every subclass of the sealed intent class, so a new intent type will not
        // compile until it is handled here.
        return when (intent) {
            is TicketHistoryUsedIntent.LoadData -> {
                // isMoreLoad takes priority: LoadData(forceLoad = false, isMoreLoad = true) loads
                // the next page and never reads forceLoad.
                if (intent.isMoreLoad) {
                    useCase.loadMoreTicketHistoryUsedList()
                } else {
                    useCase.loadTicketHistoryUsedList(intent.forceLoad)
                }
            }
            is TicketHistoryUsedIntent.HomeStart -> {
                useCase.homeStart(intent.clickData)
            }
        }
    }

}
