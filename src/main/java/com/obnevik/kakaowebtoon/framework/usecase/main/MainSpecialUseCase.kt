/*
 * Wraps two repository calls in cold flows of MainSpecialViewState, one for the special list and
 * one for ticker data. Each flow first emits a preliminary state from onStart. It then emits
 * either a data state or, if the repository call throws, a failure state carrying the exception's
 * error code and its message, or "error" when the message is null.
 */
package com.obnevik.kakaowebtoon.framework.usecase.main

import com.obnevik.kakaowebtoon.framework.repository.main.recommend.MainRecommendRepository
import com.obnevik.kakaowebtoon.framework.repository.main.special.MainSpecialRepository
import com.obnevik.kakaowebtoon.framework.repository.main.special.MainSpecialViewData
import com.obnevik.kakaowebtoon.framework.usecase.BaseUseCase
import com.obnevik.kakaowebtoon.framework.viewmodel.main.special.MainSpecialViewState
import com.obnevik.kakaowebtoon.framework.viewmodel.main.special.MainSpecialViewState.ErrorInfo
import com.obnevik.kakaowebtoon.framework.viewmodel.main.special.MainSpecialViewState.UiState as State
import com.obnevik.kakaowebtoon.util.exception.errorCode
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart

class MainSpecialUseCase(
    private val repo: MainSpecialRepository,
    private val mainRecommendRepo: MainRecommendRepository
) : BaseUseCase<MainSpecialViewData>() {

    suspend fun loadMainSpecialList(forceLoad: Boolean) : Flow<MainSpecialViewState> {
        val repoKey = repo.getRepoKey()
        // This clearing runs as soon as the function is called, not when the flow is collected.
        // The same key is then passed to the load call.
        if (forceLoad) {
            repo.clearCacheData(repoKey)
        }
        // The load runs only on collection, so each collector triggers its own repository call.
        return flow {
            emit(
                MainSpecialViewState(
                    uiState = State.UI_DATA_CHANGED,
                    data = repo.loadMainSpecialList(repoKey, forceLoad)))
        }.catch { exception ->
            emit(
                MainSpecialViewState(
                    uiState = State.UI_DATA_LOAD_FAILURE,
                    errorInfo = ErrorInfo(errorCode = exception.errorCode, errorMessage = exception.message ?: "error")))
        }.onStart {
            // Collectors see the loading state before data or failure. Because catch sits upstream
            // of onStart, an exception thrown here is not turned into a failure state.
            emit(
                MainSpecialViewState(
                    uiState = State.UI_DATA_LOADING))
        }
    }

    /**
     * The failure branch maps errors exactly like the list flow, but under ticker-specific states.
     */
    suspend fun loadTickerData(isNew: Boolean) :Flow<MainSpecialViewState> {
        return flow {
            emit(
                MainSpecialViewState(
                    uiState = State.UI_TICKER_DATA_LOADED,
                    ticker = mainRecommendRepo.getTickerData(isNew)
                )
            )
        }.catch { e ->
            emit(
                MainSpecialViewState(
                    uiState = State.UI_TICKER_DATA_FAILURE,
                    errorInfo = ErrorInfo(e.errorCode, e.message ?: "error"))
            )
        }.onStart {
            //clear state for first
            emit(
                MainSpecialViewState(
                    uiState = State.UI_CLEAR_PREV_STATE
                )
            )
        }
    }
}
