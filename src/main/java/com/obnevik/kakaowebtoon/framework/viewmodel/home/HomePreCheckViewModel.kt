/*
 * Sends each home pre-check intent to HomePreCheckUseCase and returns the state flow it produces.
 * A PreCheck intent passes its action and clicked item straight to preCheck, and the view model
 * adds no logic of its own.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.home

import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.usecase.home.HomePreCheckUseCase
import com.obnevik.kakaowebtoon.framework.viewmodel.BaseFlowViewModel

import kotlinx.coroutines.flow.Flow

class HomePreCheckViewModel : BaseFlowViewModel<HomePreCheckIntent, HomePreCheckViewState>() {

    private val useCase by KoinHelper.inject(HomePreCheckUseCase::class.java)

    override suspend fun processUseCase(intent: HomePreCheckIntent): Flow<HomePreCheckViewState> {
        // The when is used as an expression over a sealed intent, so adding a new
        // HomePreCheckIntent subtype requires a branch here.
        return when (intent) {
            is HomePreCheckIntent.PreCheck -> {
                useCase.preCheck(intent.action, intent.clickedData)
            }
        }
    }

    override fun scanData(
        prev: HomePreCheckViewState,
        next: HomePreCheckViewState
    ): HomePreCheckViewState {
        // The previous state is dropped, so each emitted state stands alone and nothing carries
        // over between pre-checks.
        return next
    }
}
