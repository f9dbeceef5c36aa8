/*
 * Turns lottery intents into streams of LotteryViewState from LotteryUseCase and folds each
 * emitted state onto the previous one. processUseCase picks the use-case call by intent type.
 * scanData then merges each result with the last state, so the screen keeps its content list
 * across states that omit it.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.event

import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.usecase.event.LotteryUseCase
import com.obnevik.kakaowebtoon.framework.viewmodel.BaseFlowViewModel
import kotlinx.coroutines.flow.Flow

class LotteryViewModel : BaseFlowViewModel<LotteryIntent, LotteryViewState>() {
    private val useCase: LotteryUseCase by KoinHelper.inject(LotteryUseCase::class.java)

    // Keeps the previous content list when the new state has none; background color comes from next
    override fun scanData(prev: LotteryViewState, next: LotteryViewState): LotteryViewState {
        // Every field comes from next except the list, so fields that next leaves at their
        // defaults are reset. For example, a next carrying only UI_DATA_LOADING gives contentId 0,
        // isAdult false and Color.BLACK while keeping the old list.
        return prev.copy(
            uiState = next.uiState,
            errorInfo = next.errorInfo,
            contentDataList = next.contentDataList ?: prev.contentDataList,
            infoData = next.infoData,
            resultData =next.resultData,
            isAdult = next.isAdult,
            contentId = next.contentId,
            backgroundColor = next.backgroundColor
        )
    }

    override suspend fun processUseCase(intent: LotteryIntent): Flow<LotteryViewState> {
        // The when has no else branch, so it must cover every LotteryIntent subtype, and a new
        // subtype will not compile until it gets a branch here.
        return when (intent) {
            is LotteryIntent.LoadData -> useCase.loadLotteryData(
                intent.forceLoad,
                intent.drawId,
                intent.rewardId,
                intent.luckydrawId
            )

            is LotteryIntent.LoadReward -> useCase.getRewardData(intent.drawId, intent.rewardId, intent.luckydrawId)
            is LotteryIntent.GoHome -> useCase.checkGoHome(intent.contentId, intent.adult, intent.backgroundColor)
        }
    }
}
