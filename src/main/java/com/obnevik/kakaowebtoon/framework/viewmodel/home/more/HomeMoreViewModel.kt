/*
 * Maps each HomeMoreIntent to the matching HomeMoreUseCase flow and folds the emitted states
 * together with scanData.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.home.more

import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.usecase.home.more.HomeMoreUseCase
import com.obnevik.kakaowebtoon.framework.viewmodel.BaseFlowViewModel

import kotlinx.coroutines.flow.Flow

class HomeMoreViewModel : BaseFlowViewModel<HomeMoreIntent, HomeMoreViewState>() {

    private val useCase: HomeMoreUseCase by KoinHelper.inject(HomeMoreUseCase::class.java)

    /**
     * uiState, errorInfo and timeStamp always come from next, but a null next.data keeps
     * prev.data, so a loading or failure state without data preserves the last loaded data.
     */
    override fun scanData(prev: HomeMoreViewState, next: HomeMoreViewState): HomeMoreViewState {
        return prev.copy(
            uiState = next.uiState,
            errorInfo = next.errorInfo,
            data = next.data ?: prev.data,
            timeStamp = next.timeStamp,
        )
    }

    override suspend fun processUseCase(intent: HomeMoreIntent): Flow<HomeMoreViewState> {
        // The exhaustive when over the sealed intent forces a branch here for any new intent
        // subclass.
        return when (intent) {
            is HomeMoreIntent.LoadData -> {
                useCase.loadData(intent.forceLoad, intent.webtoonId)
            }

            is HomeMoreIntent.DeleteAllReadHistory -> {
                useCase.deleteAllReadHistory(intent.webtoonId)
            }

            is HomeMoreIntent.CheckLogin -> {
                useCase.checkLogin()
            }
        }
    }
}
