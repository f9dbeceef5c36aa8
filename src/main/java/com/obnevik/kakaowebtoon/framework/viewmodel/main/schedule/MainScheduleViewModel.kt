/*
 * Turns schedule intents into state flows from the injected use case and merges each new state
 * into the previous one. Sort type, sort option and grid size are kept in CommonPref rather than
 * in fields here. Load requests pair the intent's week, span count, visibility and force flag with
 * the stored sort settings.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.main.schedule

import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.pref.CommonPref
import com.obnevik.kakaowebtoon.framework.usecase.main.MainScheduleUseCase
import com.obnevik.kakaowebtoon.framework.viewmodel.BaseFlowViewModel
import kotlinx.coroutines.flow.Flow

/**
 * for main schedule viewModel
 */

class MainScheduleViewModel : BaseFlowViewModel<MainScheduleIntent, MainScheduleViewState>() {

    private val useCase by KoinHelper.inject(MainScheduleUseCase::class.java)

    private val pref = CommonPref.get()

    /**
     * Each read goes to the preference, so the next load uses whatever value was last stored.
     */
    var sortType: String
        get() = pref.scheduleSortType
        set(v) {pref.scheduleSortType = v }

    var sortOption: String
        get() = pref.scheduleSortOption
        set(v) {pref.scheduleSortOption = v }

    var gridBigMode: Boolean
        get() = pref.isScheduleGridBigMode
        set(v) {pref.isScheduleGridBigMode = v }

    /**
     * Null data, sorting title or option keep their prior values; the other fields always follow
     * the new state, so a null contentId wipes an earlier one.
     */
    @Suppress("FoldInitializerAndIfToElvis")
    override fun scanData(
        prev: MainScheduleViewState,
        next: MainScheduleViewState
    ): MainScheduleViewState = prev.copy(
        uiState = next.uiState,
        errorInfo = next.errorInfo,
        data = next.data ?: prev.data,
        sortingTitle = next.sortingTitle ?: prev.sortingTitle,
        sortingOption = next.sortingOption ?: prev.sortingOption,
        isAdult = next.isAdult,
        position = next.position,
        contentId = next.contentId
    )

    override suspend fun processUseCase(intent: MainScheduleIntent): Flow<MainScheduleViewState> {
        return when (intent) {
            is MainScheduleIntent.LoadData ->
                useCase.loadMainScheduleList(
                    weekPosition = intent.weekPosition,
                    forceLoad = intent.forceLoad,
                    sortType = sortType,
                    sortOption = sortOption,
                    spanCount = intent.spanCount,
                    isVisible = intent.isVisible
                )
            is MainScheduleIntent.ShowSortingDialog -> useCase.showSortingDialog()
        }
    }
}
