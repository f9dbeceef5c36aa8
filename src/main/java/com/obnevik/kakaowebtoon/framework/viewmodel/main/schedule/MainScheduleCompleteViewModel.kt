/*
 * Turns each MainScheduleCompleteIntent into a flow of view states from
 * MainScheduleCompleteUseCase, and merges each state onto the previous one in scanData. The sort
 * type, option, genre and big-grid flag are not cached here: every read and write goes straight to
 * CommonPref. So a LoadData uses whatever values are stored when it is processed.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.main.schedule

import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.pref.CommonPref
import com.obnevik.kakaowebtoon.framework.usecase.main.MainScheduleCompleteUseCase
import com.obnevik.kakaowebtoon.framework.viewmodel.BaseFlowViewModel

import kotlinx.coroutines.flow.Flow

class MainScheduleCompleteViewModel : BaseFlowViewModel<MainScheduleCompleteIntent, MainScheduleCompleteViewState>() {
    private val useCase : MainScheduleCompleteUseCase by KoinHelper.inject(MainScheduleCompleteUseCase::class.java)
    private val pref = CommonPref.get()

    // 정렬 방식
    var sortType : String
        get() = pref.scheduleCompleteSortType
        set(v) { pref.scheduleCompleteSortType = v }

    // 정렬 옵션
    var sortOption : String
        get() = pref.scheduleCompleteSortOption
        set(v) { pref.scheduleCompleteSortOption = v }

    // 정렬 장르
    var sortGenre : String
        get() = pref.scheduleCompleteSortGenre
        set(v) { pref.scheduleCompleteSortGenre = v }

    // 뷰모드 (Big Grid Mode)
    var gridBigMode : Boolean
        get() = pref.isScheduleCompleteGridBigMode
        set(v) { pref.isScheduleCompleteGridBigMode = v }

    /**
     * LoadData carries no sort fields of its own, so the three sort settings are read from
     * preferences at this moment and passed with its force flag and span count.
     */
    override suspend fun processUseCase(intent: MainScheduleCompleteIntent): Flow<MainScheduleCompleteViewState> {
        return when (intent) {
            is MainScheduleCompleteIntent.LoadData -> {
                useCase.loadMainScheduleCompleteList(intent.forceLoad, sortType, sortOption, sortGenre, intent.spanCount)
            }
            is MainScheduleCompleteIntent.ShowSortingDialog -> useCase.showSortingDialog()
        }
    }

    override fun scanData(
        prev: MainScheduleCompleteViewState,
        next: MainScheduleCompleteViewState
    ): MainScheduleCompleteViewState {
        // Only data survives a null: if prev holds a list of 10 items and next.data is null, the
        // 10 items stay. A null genre or option list in next replaces the previous one.
        return prev.copy(
            uiState = next.uiState,
            errorInfo = next.errorInfo,
            data = next.data ?: prev.data,
            sortingGenre = next.sortingGenre,
            sortingOption = next.sortingOption,
            isAdult = next.isAdult,
            position = next.position,
            contentId = next.contentId
        )
    }
}
