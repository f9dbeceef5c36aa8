/*
 * Turns cancel-screen intents into use-case flows and folds a next state into the previous one
 * through scanData.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.home.more.ticket

import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.usecase.home.more.ticket.HomeTicketCancelUseCase
import com.obnevik.kakaowebtoon.framework.viewmodel.BaseFlowViewModel

import kotlinx.coroutines.flow.Flow

class HomeTicketCancelViewModel : BaseFlowViewModel<HomeTicketCancelIntent, HomeTicketCancelViewState>() {
    private val useCase: HomeTicketCancelUseCase by KoinHelper.inject(
        HomeTicketCancelUseCase::class.java
    )

    override fun scanData(
        prev: HomeTicketCancelViewState, next: HomeTicketCancelViewState
    ): HomeTicketCancelViewState {
        val uiState = next.uiState
        val errorInfo = next.errorInfo
        val data = next.data
        // uiState and errorInfo always take the next value, so a null errorInfo clears an earlier
        // error; data falls back to prev.data when next.data is null, so a state carrying no data
        // keeps the previous data.
        return prev.copy(
            uiState = uiState, errorInfo = errorInfo, data = data ?: prev.data
        )
    }

    /**
     * The when is exhaustive over the sealed intent class, so adding an intent subclass requires a
     * new branch here.
     */
    override suspend fun processUseCase(intent: HomeTicketCancelIntent): Flow<HomeTicketCancelViewState> {
        return when (intent) {
            is HomeTicketCancelIntent.LoadData -> useCase.loadHomeTicketCancelList(
                intent.forceLoad,
                intent.purchaseId
            )
            is HomeTicketCancelIntent.PostCancel -> useCase.postCancelTicket(intent.purchaseId)
        }
    }
}
