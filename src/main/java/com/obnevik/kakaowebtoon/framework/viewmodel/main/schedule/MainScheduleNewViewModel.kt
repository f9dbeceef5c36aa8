/*
 * Turns schedule-screen intents into use-case flows of view states and merges each new state into
 * the previous one. processUseCase sends each intent to its matching use-case call. Load and like
 * requests also pass the sort type and sort option read from CommonPref at that moment. scanData
 * then combines each state with the one before it. The sort and grid settings are properties that
 * read and write CommonPref directly, so a new value persists and the view model holds no copy of
 * it.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.main.schedule

import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.pref.CommonPref
import com.obnevik.kakaowebtoon.framework.usecase.main.MainScheduleNewUseCase
import com.obnevik.kakaowebtoon.framework.viewmodel.BaseFlowViewModel
import kotlinx.coroutines.flow.Flow

class MainScheduleNewViewModel : BaseFlowViewModel<MainScheduleNewIntent, MainScheduleNewViewState>() {

    private val useCase: MainScheduleNewUseCase by KoinHelper.inject(MainScheduleNewUseCase::class.java)
    private val pref = CommonPref.get()

    /**
     * Every read goes to the preference store, so a sort change set here applies to the next
     * LoadData or ChangeLikeStatus without any refresh step.
     */
    var sortType: String
        get() = pref.scheduleNewSortType
        set(value) {
            pref.scheduleNewSortType = value
        }

    var sortOption: String
        get() = pref.scheduleNewSortOption
        set(value) {
            pref.scheduleNewSortOption = value
        }

    var gridBigMode: Boolean
        get() = pref.isScheduleNewGridBigMode
        set(value) {
            pref.isScheduleNewGridBigMode = value
        }

    // List and sorting values fall back to the previous state when the new one has none; itemCount is kept from prev
    override fun scanData(prev: MainScheduleNewViewState, next: MainScheduleNewViewState): MainScheduleNewViewState {
        // Example: prev holds 20 items and next is a like update with data null and
        // UI_DATA_CHANGED_LIKE_STATUS. The result keeps the 20 items, while uiState, position,
        // contentId and isLikeSelected come from next. isAdult has no fallback, so a state that
        // omits it resets it to false.
        return prev.copy(
            uiState      = next.uiState,
            errorInfo    = next.errorInfo,
            data         = next.data         ?: prev.data,
            sortingTitle = next.sortingTitle ?: prev.sortingTitle,
            sortingOption = next.sortingOption ?: prev.sortingOption,
            isAdult       = next.isAdult,
            position      = next.position,
            contentId     = next.contentId,
            isLikeSelected = next.isLikeSelected
        )
    }

    override suspend fun processUseCase(
        intent: MainScheduleNewIntent
    ): Flow<MainScheduleNewViewState> {
        // The when covers every subtype of the sealed intent class, so adding an intent fails to
        // compile until a branch is added here.
        return when(intent) {
            is MainScheduleNewIntent.LoadData -> {
                useCase.loadMainScheduleNewList(intent.forceLoad, sortType, sortOption, intent.spanCount)
            }
            is MainScheduleNewIntent.ChangeLikeStatus -> {
                useCase.updateLikeStatus(intent.contentId, intent.isAdultContent, intent.isSelected, sortType, sortOption, intent.spanCount)
            }
            is MainScheduleNewIntent.ShowSortingDialog -> {
                useCase.showSortingDialog()
            }
        }
    }
}
