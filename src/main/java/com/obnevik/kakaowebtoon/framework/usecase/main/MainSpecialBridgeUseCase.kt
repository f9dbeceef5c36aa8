/*
 * Turns one repository load of special bridge items into a flow of UI view states. Collectors
 * first get a loading state, then either a data-changed state with the full list and its last-page
 * entry, or a failure state with code 400 if the load throws.
 */
package com.obnevik.kakaowebtoon.framework.usecase.main

import com.obnevik.kakaowebtoon.framework.repository.main.bridge.MainSpecialBridgeLastPageViewData
import com.obnevik.kakaowebtoon.framework.repository.main.bridge.MainSpecialBridgeRepository
import com.obnevik.kakaowebtoon.framework.repository.main.bridge.MainSpecialBridgeViewData
import com.obnevik.kakaowebtoon.framework.usecase.BaseUseCase
import com.obnevik.kakaowebtoon.framework.viewmodel.main.bridge.MainSpecialBridgeViewState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart

class MainSpecialBridgeUseCase(private val repo: MainSpecialBridgeRepository): BaseUseCase<MainSpecialBridgeViewData>() {
    suspend fun loadMainSpecialBridgeList(
        forceLoad: Boolean,
        pagesId: Long): Flow<MainSpecialBridgeViewState> {
        // The key is computed once, when this function is called, not each time the returned flow
        // is collected.
        val key = repo.getRepoKey(pagesId.toString())
        return flow {
            val result = repo.loadMainSpecialBridgeList(key, forceLoad, pagesId)
            // Only the first MainSpecialBridgeLastPageViewData item is kept. If there is none,
            // lastPage and contentId are null.
            val lastPage = result.filterIsInstance<MainSpecialBridgeLastPageViewData>().let{ it.firstOrNull()}
            val contentId = lastPage?.contentId
            emit(MainSpecialBridgeViewState(
                MainSpecialBridgeViewState.UiState.UI_DATA_CHANGED,
                contentId = contentId,
                data = result,
                lastPage = lastPage
            ))
        }.catch {
            // A null exception message becomes "error" here.
            emit(MainSpecialBridgeViewState(
                MainSpecialBridgeViewState.UiState.UI_DATA_LOAD_FAILURE,
                errorInfo = MainSpecialBridgeViewState.ErrorInfo(400, it.message?: "error")
            ))
        }.onStart {
            // onStart emits before the flow block above runs, so the loading state comes first.
            emit(MainSpecialBridgeViewState(
                MainSpecialBridgeViewState.UiState.UI_DATA_LOADING,
            ))
        }
    }
}
