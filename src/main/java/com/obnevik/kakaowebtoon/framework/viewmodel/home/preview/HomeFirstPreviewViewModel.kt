/*
 * Turns first-preview intents into flows of view state by passing each intent's fields to an
 * injected use case, and merges every new state with the one before it.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.home.preview

import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.usecase.home.preview.HomeFirstPreviewUseCase
import com.obnevik.kakaowebtoon.framework.viewmodel.BaseFlowViewModel
import kotlinx.coroutines.flow.Flow

class HomeFirstPreviewViewModel : BaseFlowViewModel<HomeFirstPreviewIntent, HomeFirstPreviewViewState>() {

    private val useCase: HomeFirstPreviewUseCase by KoinHelper.inject(HomeFirstPreviewUseCase::class.java)

    /**
     * The copy arguments are positional, so they must follow the constructor order of
     * HomeFirstPreviewViewState. Every field but the list comes from next, so a null errorInfo
     * there clears the old one. For example, prev holding 3 items and next holding null gives
     * next's fields plus those 3 items.
     */
    override fun scanData(prev: HomeFirstPreviewViewState, next: HomeFirstPreviewViewState): HomeFirstPreviewViewState {
        // Keep the previous list when the new state carries none
        return prev.copy(
            next.uiState,
            next.errorInfo,
            next.firstPreviewList ?: prev.firstPreviewList,
            next.episodeId,
            next.passAction,
            next.passResult
        )
    }

    /**
     * The when is exhaustive over the sealed intent, so each new intent subclass needs a branch
     * here.
     */
    override suspend fun processUseCase(intent: HomeFirstPreviewIntent): Flow<HomeFirstPreviewViewState> {
        return when (intent) {
            is HomeFirstPreviewIntent.LoadData -> {
                useCase.loadFirstPreview(intent.contentId, intent.forceLoad)
            }
            is HomeFirstPreviewIntent.LoadDataByShowFlag -> {
                useCase.loadDataByShowFlag(intent.contentId)
            }
            is HomeFirstPreviewIntent.SendFirstReadEpisode -> {
                useCase.sendFirstReadEpisode(intent.episodeId, intent.contentId)
            }
        }
    }

}
