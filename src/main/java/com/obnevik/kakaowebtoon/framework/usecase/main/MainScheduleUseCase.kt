/*
 * Builds flows of screen states for the weekly schedule list and its sorting dialog.
 * loadMainScheduleList first emits a loading state, then the sorting title, then the list from the
 * schedule repository, and turns any exception into a failure state. showSortingDialog emits a
 * clearing state and then the sorting options from the top repository.
 */
package com.obnevik.kakaowebtoon.framework.usecase.main

import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.pref.CommonPref
import com.obnevik.kakaowebtoon.framework.repository.main.schedule.DefaultSortingOption
import com.obnevik.kakaowebtoon.framework.repository.main.schedule.MainScheduleRepository
import com.obnevik.kakaowebtoon.framework.repository.main.schedule.MainScheduleTopRepository
import com.obnevik.kakaowebtoon.framework.repository.main.schedule.MainScheduleTopViewData
import com.obnevik.kakaowebtoon.framework.repository.main.schedule.MainScheduleViewData
import com.obnevik.kakaowebtoon.framework.repository.main.schedule.ScheduleSortingOptionTag
import com.obnevik.kakaowebtoon.framework.usecase.BaseUseCase
import com.obnevik.kakaowebtoon.framework.viewmodel.main.schedule.MainScheduleViewState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart

class MainScheduleUseCase(
	private val repo: MainScheduleRepository,
	private val repoTop: MainScheduleTopRepository
): BaseUseCase<MainScheduleViewData>() {

	fun loadMainScheduleList(
		weekPosition: Int,
		forceLoad: Boolean,
		sortType: String,
		sortOption: String,
		spanCount: Int,
		isVisible: Boolean
	): Flow<MainScheduleViewState> {
		// The key joins the week position and sort type, so each pair is cached separately; week 2
		// with sort "A" is keyed from "2A".
		val repoKey = repo.getRepoKey("$weekPosition$sortType")
		// weekPosition must index an existing Weekday entry; this runs before the flow is built,
		// so a bad index throws to the caller and never reaches catch.
		val apiPlacement = MainScheduleViewData.Weekday.entries[weekPosition].placement + sortType

		return flow {
			// Runs only when the flow is collected, after the loading state.
			if (forceLoad) repo.clearCacheData(repoKey)

			// When the options are not shown, use the built-in title; otherwise look it up in the loaded options
			val sortTitle = if (!isVisible) {
				KoinHelper.resContext.getString(DefaultSortingOption.get(sortOption).titleRes)
			} else {
				// If no loaded option matches sortOption, the title of the option saved in
				// CommonPref is used instead.
				loadSortingOptions().firstOrNull { it.key == sortOption }?.title
					?: KoinHelper.resContext.getString(
						DefaultSortingOption.get(CommonPref.get().scheduleSortOption).titleRes
					)
			}

			emit(
				MainScheduleViewState(
					uiState = MainScheduleViewState.UiState.UI_DATA_SORTING_OPTIONS,
					sortingTitle = sortTitle
				)
			)

			// Any exception from the title step or this fetch goes to catch, which ends the flow
			// with a failure state.
			emit(
				MainScheduleViewState(
					uiState = MainScheduleViewState.UiState.UI_DATA_CHANGED,
					data = repo.getScheduleList(repoKey, forceLoad, apiPlacement, sortOption, spanCount)
				)
			)
		}.catch { throwable ->
			emit(
				MainScheduleViewState(
					uiState = MainScheduleViewState.UiState.UI_DATA_LOAD_FAILURE,
					errorInfo = MainScheduleViewState.ErrorInfo(errorMessage = throwable.message ?: "error")
				)
			)
		}.onStart {
			// onStart emits before every other value, including a failure from catch.
			emit(
				MainScheduleViewState(
					uiState = MainScheduleViewState.UiState.UI_DATA_LOADING
				)
			)
		}
	}

	private suspend fun loadSortingOptions(forceLoad: Boolean = false): List<MainScheduleTopViewData.SortingOption> {
		// Both callers in this class use the default, so the options are never force-loaded here.
		return repoTop.getScheduleSortingOptions(ScheduleSortingOptionTag.TIMETABLE_WEEKDAYS.getTag(), forceLoad)
	}

	suspend fun showSortingDialog(): Flow<MainScheduleViewState> {
		return flow {
			emit(
				MainScheduleViewState(
					uiState = MainScheduleViewState.UiState.UI_SHOW_SORTING_DIALOG,
					sortingOption = loadSortingOptions()
				)
			)
		}.onStart {
			// Emitted before the options are fetched.
			emit(
				MainScheduleViewState(
					uiState = MainScheduleViewState.UiState.UI_CLEAR_PREV_STATE
				)
			)
		}
	}
}
