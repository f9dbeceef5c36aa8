/*
 * Routes charge-history load intents to the matching use-case flow and merges each next state into
 * the previous one: uiState and errorInfo are replaced, and data is kept from the previous state
 * when the next carries none.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.home.more.ticket

import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.usecase.home.more.ticket.HomeTicketChargeHistoryUseCase
import com.obnevik.kakaowebtoon.framework.viewmodel.BaseFlowViewModel

import kotlinx.coroutines.flow.Flow

/**
 * view model for ticket charge history
 */
class HomeTicketChargeHistoryViewModel :
    BaseFlowViewModel<HomeTicketChargeHistoryIntent, HomeTicketChargeHistoryViewState>() {
    private val useCase: HomeTicketChargeHistoryUseCase by KoinHelper.inject(
        HomeTicketChargeHistoryUseCase::class.java
    )

    override fun scanData(
        prev: HomeTicketChargeHistoryViewState, next: HomeTicketChargeHistoryViewState
    ): HomeTicketChargeHistoryViewState {
        val uiState = next.uiState
        val errorInfo = next.errorInfo
        val data = next.data
        return prev.copy(
            uiState = uiState, errorInfo = errorInfo, data = data ?: prev.data
        )
    }

    override suspend fun processUseCase(intent: HomeTicketChargeHistoryIntent): Flow<HomeTicketChargeHistoryViewState> {
        return when (intent) {
            is HomeTicketChargeHistoryIntent.LoadData -> {
                // isMoreLoad set to true goes to the load-more call, and the default false goes to
                // the first-load call; both receive only contentId.
                if (intent.isMoreLoad)
                    useCase.loadMoreTicketChargeHistoryList(intent.contentId, )
                else
                    useCase.loadHomeTicketChargeHistoryList(intent.contentId, )
            }
        }
    }
}
