/*
 * Turns each ranking intent into a flow of view states from an injected use case and merges each
 * new state into the prior one.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.main.ranking

import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.usecase.main.MainRankingUseCase
import com.obnevik.kakaowebtoon.framework.viewmodel.BaseFlowViewModel
import kotlinx.coroutines.flow.Flow

class MainRankingViewModel : BaseFlowViewModel<MainRankingIntent, MainRankingViewState>() {

    private val useCase: MainRankingUseCase by KoinHelper.inject(MainRankingUseCase::class.java)

    /**
     * The when needs no else branch because the sealed intent has only LoadData.
     */
    override suspend fun processUseCase(intent: MainRankingIntent): Flow<MainRankingViewState> {
        return when (intent) {
            is MainRankingIntent.LoadData -> {
                useCase.loadMainRankingList(
                    forceLoad = intent.forceLoad,
                    spanCount = intent.spanCount,
                    placement = intent.placement
                )
            }
        }
    }

    /**
     * Every field is taken from next except data: a null list in next keeps prev's list, so a
     * later state without data does not clear it.
     */
    override fun scanData(prev: MainRankingViewState, next: MainRankingViewState): MainRankingViewState =
        prev.copy(
            uiState = next.uiState,
            errorInfo = next.errorInfo,
            data = next.data ?: prev.data,
            isAdult = next.isAdult,
            position = next.position,
            contentId = next.contentId
        )
}
