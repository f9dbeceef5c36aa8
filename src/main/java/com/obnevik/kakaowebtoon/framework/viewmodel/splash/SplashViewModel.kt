/*
 * Turns splash intents into a flow of view states, then merges each emitted state into the
 * previous one.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.splash

import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.usecase.main.MainContentUseCase
import com.obnevik.kakaowebtoon.framework.viewmodel.BaseFlowViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

class SplashViewModel : BaseFlowViewModel<SplashViewIntent, SplashViewState>() {

    private val useCase: MainContentUseCase by KoinHelper.inject(MainContentUseCase::class.java)


    /**
     * Every intent yields a one-element flow with just a loading state and no error or data.
     */
    override suspend fun processUseCase(intent: SplashViewIntent): Flow<SplashViewState> {

        return flowOf(SplashViewState(SplashViewState.UiState.UI_DATA_LOADING))

    }

    /**
     * Uses the newer state's phase and error, keeping the older data when the newer has none; prev
     * data [a] with next data null merges to [a].
     */
    override fun scanData(prev: SplashViewState, next: SplashViewState): SplashViewState {
        return prev.copy(
            uiState = next.uiState,
            errorInfo = next.errorInfo,
            data = next.data ?: prev.data
        )
    }

}
