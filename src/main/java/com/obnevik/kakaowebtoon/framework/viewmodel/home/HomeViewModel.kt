/*
 * Maps HomeIntent values to HomeViewState flows from HomeUseCase and merges successive states with
 * scanData.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.home

import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.usecase.home.HomeUseCase
import com.obnevik.kakaowebtoon.framework.viewmodel.BaseFlowViewModel
import kotlinx.coroutines.flow.Flow

class HomeViewModel : BaseFlowViewModel<HomeIntent, HomeViewState>() {

    private val useCase: HomeUseCase by KoinHelper.inject(HomeUseCase::class.java)

    /**
     * As a when expression, every HomeIntent subtype needs a branch; LoadAD forwards its
     * webtoonId.
     */
    override suspend fun processUseCase(intent: HomeIntent): Flow<HomeViewState> = when (intent) {
        is HomeIntent.LoadAD -> this.useCase.loadAD(intent.webtoonId)
    }

    override fun scanData(prev: HomeViewState, next: HomeViewState): HomeViewState {
        // All four fields come from next, so a null errorInfo in next clears an earlier error.
        return prev.copy(
            uiState = next.uiState,
            contentId = next.contentId,
            advertisement = next.advertisement,
            errorInfo = next.errorInfo
        )
    }

}
