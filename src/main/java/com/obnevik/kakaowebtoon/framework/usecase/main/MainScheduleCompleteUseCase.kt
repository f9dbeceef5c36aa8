/*
 * Builds coroutine flows of view states for the completed-series timetable screen. Each flow first
 * emits a state from onStart and then fetches sorting options through the top repository. After
 * that, it emits either the list data or a dialog state. The list flow can clear its cache when it
 * is called, and it turns any thrown error into a failure state. The dialog flow splits the
 * fetched options by subtype into genre and sorting lists.
 */
package com.obnevik.kakaowebtoon.framework.usecase.main

import com.obnevik.kakaowebtoon.framework.repository.main.schedule.MainScheduleCompleteRepository
import com.obnevik.kakaowebtoon.framework.repository.main.schedule.MainScheduleCompleteViewData
import com.obnevik.kakaowebtoon.framework.repository.main.schedule.MainScheduleTopRepository
import com.obnevik.kakaowebtoon.framework.repository.main.schedule.MainScheduleTopViewData
import com.obnevik.kakaowebtoon.framework.repository.main.schedule.ScheduleSortingOptionTag
import com.obnevik.kakaowebtoon.framework.usecase.BaseUseCase
import com.obnevik.kakaowebtoon.framework.viewmodel.main.schedule.MainScheduleCompleteViewState
import com.obnevik.kakaowebtoon.util.exception.errorCode

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart

/**
 * 시간표 완결 usecase
 * */
class MainScheduleCompleteUseCase(
    private val repo: MainScheduleCompleteRepository,
    private val repoTop: MainScheduleTopRepository
) : BaseUseCase<MainScheduleCompleteViewData>() {

    fun loadMainScheduleCompleteList(
        forceLoad:Boolean,
        sortType:String,
        sortOption:String,
        sortGenre:String,
        spanCount:Int
    ): Flow<MainScheduleCompleteViewState> {
        val repoKey = repo.getRepoKey(sortType)
        // sortType is appended directly, so sortType "X" gives the placement
        // "timetable_completedX".
        val apiPlacement = "timetable_completed$sortType"
        // The cache is cleared when this method is called, before the flow is collected, so it is
        // cleared even if the flow is never collected.
        if(forceLoad){
            repo.clearCacheData(repoKey)
        }
        // An exception from either load ends the flow with one UI_DATA_LOAD_FAILURE state, using
        // "Error" when the message is null. The onStart loading state is downstream of catch, so
        // it always comes first.
        return flow {
            // 정렬 옵션을 새로 로드한 뒤 sorting option 갱신 알림
            loadSortingOptions()
            emit(
                MainScheduleCompleteViewState(
                    uiState = MainScheduleCompleteViewState.UiState.UI_DATA_SORTING_OPTIONS,
                )
            )
            emit(
                MainScheduleCompleteViewState(
                    uiState = MainScheduleCompleteViewState.UiState.UI_DATA_CHANGED,
                    data = repo.getScheduleList(repoKey, forceLoad, apiPlacement, sortOption,sortGenre,spanCount)
                )
            )
        }.catch { e ->
            emit(
                MainScheduleCompleteViewState(
                    uiState = MainScheduleCompleteViewState.UiState.UI_DATA_LOAD_FAILURE,
                    errorInfo = MainScheduleCompleteViewState.ErrorInfo(
                        e.errorCode,
                        e.message ?: "Error"
                    )
                )
            )
        }.onStart {
            emit(
                MainScheduleCompleteViewState(
                    uiState = MainScheduleCompleteViewState.UiState.UI_DATA_LOADING
                )
            )
        }
    }

    /**
     * Both callers here pass no flag, so options are requested with forceLoad false even when the
     * list itself is force-loaded.
     */
    private suspend fun loadSortingOptions(forceLoad: Boolean = false): List<MainScheduleTopViewData> {
        return repoTop.getScheduleSortingOptionsWithGenre(ScheduleSortingOptionTag.TIMETABLE_COMPLETE.getTag(),forceLoad)
    }

    suspend fun showSortingDialog(): Flow<MainScheduleCompleteViewState> {
        return flow {
            val sortData = loadSortingOptions()
            val sortingOptions = sortData.filterIsInstance<MainScheduleTopViewData.SortingOption>()
            val dataToShow = MainScheduleCompleteViewState(
                uiState = MainScheduleCompleteViewState.UiState.UI_SHOW_SORTING_DIALOG,
                sortingGenre = sortData.filterIsInstance<MainScheduleTopViewData.GenreOption>(),
                sortingOption = sortingOptions
            )
            emit(dataToShow)
        }.onStart {
            // This reset state is emitted before the options are fetched, so the previous state is
            // cleared before the dialog state arrives.
            emit(
                MainScheduleCompleteViewState(
                    uiState = MainScheduleCompleteViewState.UiState.UI_CLEAR_PREV_STATE
                )
            )
        }
    }


}
