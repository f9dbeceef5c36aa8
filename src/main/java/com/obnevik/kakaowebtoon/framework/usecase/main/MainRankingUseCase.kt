/*
 * Wraps the repository's ranking load for a placement in a flow that emits a loading state, then
 * either the loaded data or a failure state.
 */
package com.obnevik.kakaowebtoon.framework.usecase.main

import com.obnevik.kakaowebtoon.framework.repository.main.ranking.MainRankingRepository
import com.obnevik.kakaowebtoon.framework.repository.main.ranking.MainRankingViewData
import com.obnevik.kakaowebtoon.framework.usecase.BaseUseCase
import com.obnevik.kakaowebtoon.framework.viewmodel.main.ranking.MainRankingViewState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart

class MainRankingUseCase(private val repo: MainRankingRepository) : BaseUseCase<MainRankingViewData>() {
    suspend fun loadMainRankingList(forceLoad: Boolean, spanCount: Int, placement: String): Flow<MainRankingViewState> {
        // Computed once per call rather than per collection, so re-collecting the returned flow
        // reuses this key.
        val repoKey = repo.getRepoKey(placement)
        return flow {
            emit(
                MainRankingViewState(
                    MainRankingViewState.UiState.UI_DATA_CHANGED,
                    data = repo.loadMainRankingListWithOptimized(repoKey, forceLoad, spanCount, placement)
                )
            )
        }.catch {
            // Upstream load errors become a failure state rather than ending the flow with an
            // exception.
            emit(MainRankingViewState(MainRankingViewState.UiState.UI_DATA_LOAD_FAILURE))
        }.onStart {
            // Emitted before the upstream starts, so collectors see loading first, even when the
            // load fails.
            emit(MainRankingViewState(MainRankingViewState.UiState.UI_DATA_LOADING))
        }
    }
}
