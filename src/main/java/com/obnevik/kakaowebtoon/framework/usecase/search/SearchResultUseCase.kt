/*
 * Runs two repository searches as cold flows of view states. When a flow is collected, it emits a
 * loading state first and then one state for the result. Each search gets a repository key, clears
 * the cache for that key, fetches a list, and emits it as empty or changed. If the fetch throws,
 * the flow emits a failure state instead.
 */
package com.obnevik.kakaowebtoon.framework.usecase.search

import com.obnevik.kakaowebtoon.framework.repository.search.result.SearchResultRepository
import com.obnevik.kakaowebtoon.framework.repository.search.result.SearchResultViewData
import com.obnevik.kakaowebtoon.framework.usecase.BaseUseCase
import com.obnevik.kakaowebtoon.framework.viewmodel.search.result.SearchResultViewState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart

class SearchResultUseCase(private val repo: SearchResultRepository): BaseUseCase<SearchResultViewData>() {

    /**
     * Nothing runs until the returned flow is collected, and each collection repeats the clear and
     * the fetch.
     */
    suspend fun loadSearchResultList(keyword: String): Flow<SearchResultViewState> {
        return flow {
            val repoKey = repo.getRepoKey()
            // The cache for this key is cleared before every fetch.
            repo.clearCacheData(repoKey)
            val favoriteList = repo.getSearchResultList(repoKey, true, keyword)
            // An empty list gives UI_DATA_EMPTY with itemCount 0, and three results give
            // UI_DATA_CHANGED with itemCount 3.
            emit(
                SearchResultViewState(
                    uiState = if (favoriteList.isEmpty()) SearchResultViewState.UiState.UI_DATA_EMPTY else SearchResultViewState.UiState.UI_DATA_CHANGED,
                    data = favoriteList,
                    itemCount = favoriteList.size
                )
            )
        }.catch { e ->
            emit(
                SearchResultViewState(
                    uiState = SearchResultViewState.UiState.UI_DATA_LOAD_FAILURE,
                    errorInfo = SearchResultViewState.ErrorInfo(400, e.message ?: "error")
                )
            )
        }.onStart {
            // onStart emits before the flow block runs, so collectors always see the loading state
            // first.
            emit(
                SearchResultViewState(
                    uiState = SearchResultViewState.UiState.UI_DATA_LOADING
                )
            )
        }
    }

    suspend fun loadSearchKeyWordResultList(keyword: String): Flow<SearchResultViewState> {
        return flow {
            // Passes "keyword" to getRepoKey, unlike the plain search, which calls it with no
            // argument.
            val repoKey = repo.getRepoKey("keyword")
            repo.clearCacheData(repoKey)
            // The arguments 0 and 10000 are fixed, so this method fetches once and never pages.
            val favoriteList = repo.getKeyWordSearchData(repoKey, keyword, 0, 10000)
            emit(
                SearchResultViewState(
                    uiState = if (favoriteList.isEmpty()) SearchResultViewState.UiState.UI_DATA_EMPTY else SearchResultViewState.UiState.UI_DATA_CHANGED,
                    data = favoriteList,
                    itemCount = favoriteList.size
                )
            )
        }.catch { e ->
            emit(
                SearchResultViewState(
                    uiState = SearchResultViewState.UiState.UI_DATA_LOAD_FAILURE,
                    errorInfo = SearchResultViewState.ErrorInfo(400, e.message ?: "error")
                )
            )
        }.onStart {
            // Any exception from the flow block becomes a failure state with code 400, using
            // "error" when the exception has no message.
            emit(
                SearchResultViewState(
                    uiState = SearchResultViewState.UiState.UI_DATA_LOADING
                )
            )
        }
    }
}
