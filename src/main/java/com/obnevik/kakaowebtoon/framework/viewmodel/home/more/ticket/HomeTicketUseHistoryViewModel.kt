/*
 * Turns use-history intents into a flow of view states from the use case injected through
 * KoinHelper. scanData merges each new state into the one before it.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.home.more.ticket

import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.usecase.home.more.ticket.HomeTicketUseHistoryUseCase
import com.obnevik.kakaowebtoon.framework.viewmodel.BaseFlowViewModel

import kotlinx.coroutines.flow.Flow

class HomeTicketUseHistoryViewModel : BaseFlowViewModel<HomeTicketUseHistoryIntent, HomeTicketUseHistoryViewState>() {
    private val useCase: HomeTicketUseHistoryUseCase by KoinHelper.inject(HomeTicketUseHistoryUseCase::class.java)

    override suspend fun processUseCase(intent: HomeTicketUseHistoryIntent): Flow<HomeTicketUseHistoryViewState> {
        return when(intent){
            is HomeTicketUseHistoryIntent.LoadData ->{
                // Both branches are keyed by contentId. isMoreLoad chooses between loading the
                // next page and loading the list from the start.
                if(intent.isMoreLoad){
                    useCase.loadMoreHomeTicketUseHistoryList(intent.contentId)
                }else{
                    useCase.loadHomeTicketUseHistoryList(intent.contentId)
                }
            }
        }
    }

    override fun scanData(prev: HomeTicketUseHistoryViewState, next: HomeTicketUseHistoryViewState): HomeTicketUseHistoryViewState {
        // uiState and errorInfo always come from next, so a state with no error clears the old
        // one. data falls back to prev.data when next.data is null, so a loading state that has no
        // rows keeps the rows already shown.
        return prev.copy(uiState = next.uiState, errorInfo = next.errorInfo, data = next.data ?: prev.data)
    }
}
