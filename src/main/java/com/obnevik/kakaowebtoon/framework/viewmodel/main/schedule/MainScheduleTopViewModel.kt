/*
 * Turns schedule-top intents into state flows from the injected use case and merges successive
 * states through scanData.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.main.schedule

import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.usecase.main.MainScheduleTopUseCase
import com.obnevik.kakaowebtoon.framework.viewmodel.BaseFlowViewModel
import kotlinx.coroutines.flow.Flow

/**
 * for main schedule top viewModel
 */

class MainScheduleTopViewModel : BaseFlowViewModel<MainScheduleTopIntent, MainScheduleTopViewState>() {

    private val useCase by KoinHelper.inject(MainScheduleTopUseCase::class.java)

    /**
     * UI state and error always come from the newer state, so a null error clears an old one; the
     * banner list survives states that carry none.
     */
    @Suppress("FoldInitializerAndIfToElvis")
    override fun scanData(
        prev: MainScheduleTopViewState,
        next: MainScheduleTopViewState
    ): MainScheduleTopViewState = prev.copy(
        uiState = next.uiState,
        errorInfo = next.errorInfo,
        data = next.data ?: prev.data
    )

    override suspend fun processUseCase(intent: MainScheduleTopIntent): Flow<MainScheduleTopViewState> {
        return when (intent) {
            is MainScheduleTopIntent.LoadScheduleSortingOptions -> useCase.loadMainScheduleSortingOptions(intent.tag, intent.forceLoad)
            is MainScheduleTopIntent.LoadBannerData -> useCase.loadMainScheduleTopBannerList(true)
        }
    }
}
