/*
 * Turns raffle intents into a stream of view states: processUseCase hands each LoadData intent to
 * the injected use case, and the base class is expected to fold every emitted state into the
 * previous one through scanData, so data survives error or loading states.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.event

import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.usecase.event.RaffleUseCase
import com.obnevik.kakaowebtoon.framework.viewmodel.BaseFlowViewModel
import kotlinx.coroutines.flow.Flow

class RaffleViewModel: BaseFlowViewModel<RaffleIntent, RaffleViewState>() {
    private val useCase: RaffleUseCase by KoinHelper.inject(RaffleUseCase::class.java)

    // Keeps the previously loaded data when the new state carries none
    override fun scanData(prev: RaffleViewState, next: RaffleViewState): RaffleViewState =
        prev.copy(uiState = next.uiState, errorInfo = next.errorInfo, data = next.data ?: prev.data)

    override suspend fun processUseCase(intent: RaffleIntent): Flow<RaffleViewState> =
        when(intent) {
            is RaffleIntent.LoadData -> {
                // The intent's fields go to the use case unchanged, and its returned Flow is what
                // the screen observes.
                useCase.loadRaffleData(intent.forceLoad, intent.uId, intent.rewardId)
            }
        }
}
