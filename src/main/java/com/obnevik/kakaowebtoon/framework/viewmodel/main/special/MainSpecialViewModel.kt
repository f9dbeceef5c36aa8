/*
 * Turns each MainSpecialIntent into a flow of states from MainSpecialUseCase, and scanData merges
 * every emitted state into the previous one.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.main.special

import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.usecase.main.MainSpecialUseCase
import com.obnevik.kakaowebtoon.framework.viewmodel.BaseFlowViewModel
import kotlinx.coroutines.flow.Flow

class MainSpecialViewModel : BaseFlowViewModel<MainSpecialIntent, MainSpecialViewState>() {
    private val useCase by KoinHelper.inject(MainSpecialUseCase::class.java)

    override fun scanData(prev: MainSpecialViewState, next: MainSpecialViewState): MainSpecialViewState {
        // uiState, errorInfo and ticker always take next's values, so a null ticker clears the old
        // one; data keeps prev's list when next.data is null, e.g. [a] followed by null stays [a].
        return prev.copy(uiState = next.uiState, errorInfo = next.errorInfo, data = next.data ?: prev.data , ticker = next.ticker)
    }

    override suspend fun processUseCase(intent: MainSpecialIntent): Flow<MainSpecialViewState> {
        // A new intent subclass needs its own branch here, because this when has no else branch.
        return when (intent) {
            is MainSpecialIntent.LoadData -> {
                useCase.loadMainSpecialList(intent.forceLoad)
            }

            is MainSpecialIntent.TickerDataLoad -> {
                useCase.loadTickerData(intent.isNew)
            }
        }
    }


}
