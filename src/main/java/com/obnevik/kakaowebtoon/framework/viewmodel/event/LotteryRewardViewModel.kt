/*
 * Maps each lottery reward intent to a flow of view states from a use case injected through
 * KoinHelper. The base class merges every new state into the previous one with scanData.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.event

import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.repository.event.LotteryRewardMeta
import com.obnevik.kakaowebtoon.framework.usecase.event.LotteryRewardUseCase
import com.obnevik.kakaowebtoon.framework.viewmodel.BaseFlowViewModel
import kotlinx.coroutines.flow.Flow

class LotteryRewardViewModel : BaseFlowViewModel<LotteryRewardIntent, LotteryRewardViewState>() {

    private val useCase: LotteryRewardUseCase by KoinHelper.inject(LotteryRewardUseCase::class.java)

    override fun scanData(prev: LotteryRewardViewState, next: LotteryRewardViewState): LotteryRewardViewState {
        // A state with null data keeps the earlier data, so a later state without data does not
        // erase a loaded form. uiState and errorInfo are always replaced, even by null.
        return prev.copy(uiState = next.uiState, errorInfo = next.errorInfo, data = next.data ?: prev.data)
    }

    override suspend fun processUseCase(intent: LotteryRewardIntent): Flow<LotteryRewardViewState> {
        // Since the intent type is sealed, this when needs no else branch. Adding a subclass makes
        // it fail to compile until that case is handled.
        return when (intent) {
            is LotteryRewardIntent.LoadForm -> useCase.getForm(
                intent.forceLoad,
                intent.luckyDrawId,
                intent.rewardId,
                intent.presentId,
            )
            is LotteryRewardIntent.PostForm -> useCase.postForm(
                intent.key,
                intent.name,
                intent.value,

                intent.presentId,
                intent.id,
                intent.rewardId,
            )
        }
    }
}
