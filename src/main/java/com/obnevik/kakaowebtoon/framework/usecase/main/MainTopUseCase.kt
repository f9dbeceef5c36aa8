/*
 * Loads the main top list as a cold flow of view states: a loading state first, then either the
 * loaded list with its count of top items or a failure state.
 */
package com.obnevik.kakaowebtoon.framework.usecase.main

import com.obnevik.kakaowebtoon.framework.repository.main.top.MainTopRepository
import com.obnevik.kakaowebtoon.framework.repository.main.top.MainTopViewData
import com.obnevik.kakaowebtoon.framework.usecase.BaseUseCase
import com.obnevik.kakaowebtoon.framework.viewmodel.main.top.MainTopViewState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart

class MainTopUseCase(private val repo: MainTopRepository) : BaseUseCase<MainTopViewData>() {

    suspend fun loadTopDataList(forceLoad: Boolean, tag: String, spanCount: Int): Flow<MainTopViewState> {
        // The key is resolved when this function is called, not when the returned flow is
        // collected.
        val key = repo.getRepoKey(tag)

        return flow {
            val topList = repo.getTopDataListWithOptimized(key, forceLoad, tag, spanCount)
            // Counts only TopLongWide and TopNormal entries; for example, a list of five items
            // with three such entries gives itemCount 3.
            val topCount = topList.filter { it is MainTopViewData.TopLongWide || it is MainTopViewData.TopNormal }.size
            MainTopViewState(MainTopViewState.UiState.UI_DATA_CHANGED, data = topList, itemCount = topCount).let { emit(it) }

        }.catch {
            MainTopViewState(MainTopViewState.UiState.UI_DATA_LOAD_FAILURE).let { emit(it) }

        }.onStart {
            MainTopViewState(MainTopViewState.UiState.UI_DATA_LOADING).let { emit(it) }
        }
    }
}
