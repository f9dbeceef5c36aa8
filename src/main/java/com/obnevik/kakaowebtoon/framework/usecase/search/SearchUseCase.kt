/*
 * Turns calls on three search repositories (recent searches, suggestions and results) into cold
 * Flows of SearchViewState. Each method builds a flow that emits one state carrying the
 * repository's data. A catch operator turns any exception thrown upstream into a failure state
 * with an ErrorInfo. The load methods also emit a loading state first, through onStart. No
 * repository is touched until a flow is collected, and every new collection repeats the calls.
 */
package com.obnevik.kakaowebtoon.framework.usecase.search

import com.obnevik.kakaowebtoon.framework.repository.search.recent.SearchRecentListViewData
import com.obnevik.kakaowebtoon.framework.repository.search.recent.SearchRecentRepository
import com.obnevik.kakaowebtoon.framework.repository.search.recent.SearchRecentViewData
import com.obnevik.kakaowebtoon.framework.repository.search.result.SearchResultRepository
import com.obnevik.kakaowebtoon.framework.repository.search.suggest.SearchSuggestRepository
import com.obnevik.kakaowebtoon.framework.usecase.BaseUseCase
import com.obnevik.kakaowebtoon.framework.viewmodel.search.SearchViewState
import com.obnevik.kakaowebtoon.util.exception.errorCode

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart

class SearchUseCase(private val recentRepo : SearchRecentRepository, private val suggestRepo : SearchSuggestRepository, private val resultRepo: SearchResultRepository) :
    BaseUseCase<SearchRecentViewData>()
{

    /**
     * Collectors see UI_DATA_LOADING first, then either UI_DATA_RECENT_CHANGED or, if any
     * repository call throws, UI_DATA_RECENT_LOAD_FAILURE.
     */
    suspend fun loadSearchRecentList(): Flow<SearchViewState> = flow {

        // On each collection, clearCacheData runs for this key before loadDataList is called.
        val id = recentRepo.getRepoKey()
        recentRepo.clearCacheData(id)

        emit(SearchViewState(uiState = SearchViewState.UiState.UI_DATA_RECENT_CHANGED,
            recentData = recentRepo.loadDataList()
        ))

    }.catch {
        // The error code is fixed at 400 whatever the exception, and the message is the
        // exception's toString.
        emit(SearchViewState(uiState = SearchViewState.UiState.UI_DATA_RECENT_LOAD_FAILURE,
            errorInfo = SearchViewState.ErrorInfo(errorCode = 400, errorMessage = it.toString())))
    }
        .onStart { emit(SearchViewState(uiState = SearchViewState.UiState.UI_DATA_LOADING)) }


    suspend fun addSearchRecentData(data : String): Flow<SearchViewState> = flow {

        emit(SearchViewState(uiState = SearchViewState.UiState.UI_DATA_RECENT_ADD_CHANGED,
            recentData = recentRepo.addSearchRecentData(data)))
    }.catch {
        // This reports the generic UI_DATA_LOAD_FAILURE, not a recent-specific state, and no
        // loading state is emitted beforehand.
        emit(SearchViewState(uiState = SearchViewState.UiState.UI_DATA_LOAD_FAILURE,
            errorInfo = SearchViewState.ErrorInfo(errorCode = 400, errorMessage = it.toString())))
    }

    suspend fun deleteSearchRecentData(data : SearchRecentListViewData): Flow<SearchViewState> = flow {
        emit(SearchViewState(uiState = SearchViewState.UiState.UI_DATA_RECENT_DELETE_CHANGED,
            recentData = recentRepo.deleteSearchRecentData(data)))
    }.catch {
        emit(SearchViewState(uiState = SearchViewState.UiState.UI_DATA_LOAD_FAILURE,
            errorInfo = SearchViewState.ErrorInfo(errorCode = 400, errorMessage = it.toString())))
    }

    suspend fun loadSearchSuggestList(keyword:String): Flow<SearchViewState> = flow {

        // The suggestion lookup passes 100 as the first argument, with the keyword.
        emit(SearchViewState(uiState = SearchViewState.UiState.UI_DATA_SUGGEST_CHANGED,
            suggestData = suggestRepo.getSuggestList(100, keyword)))

    }.catch {
        // Unlike the other methods, the code here comes from the throwable's errorCode extension.
        // A null message becomes "error", and the keyword is carried in the state.
        emit(SearchViewState(uiState = SearchViewState.UiState.UI_DATA_SUGGEST_LOAD_FAILURE,
            errorInfo = SearchViewState.ErrorInfo(errorCode = it.errorCode, errorMessage = it.message?:"error"),
            keyword = keyword))

    }.onStart { emit(SearchViewState(uiState = SearchViewState.UiState.UI_DATA_LOADING)) }


    suspend fun loadSearchResultList(keyword:String, forceLoad:Boolean): Flow<SearchViewState> = flow {

        val id = resultRepo.getRepoKey()

        // Without forceLoad, the cache for this key is left as it is before getSearchResultList
        // runs.
        if(forceLoad)
            resultRepo.clearCacheData(id)

        val searchList = resultRepo.getSearchResultList(id, true, keyword)

        // For an empty list this emits UI_SEARCH_RESULT_EMPTY with itemCount 0. For three items it
        // emits UI_DATA_SEARCH_RESULT_CHANGED with itemCount 3.
        emit(SearchViewState(uiState = if(searchList.isEmpty()) SearchViewState.UiState.UI_SEARCH_RESULT_EMPTY else SearchViewState.UiState.UI_DATA_SEARCH_RESULT_CHANGED,
            resultData = searchList, itemCount = searchList.size))

    }.catch {
        emit(SearchViewState(uiState = SearchViewState.UiState.UI_DATA_RESULT_LOAD_FAILURE,
            errorInfo = SearchViewState.ErrorInfo(errorCode = 400, errorMessage = it.message?:"error"),
            keyword = keyword))
    }
        .onStart { emit(SearchViewState(uiState = SearchViewState.UiState.UI_DATA_RESULT_LOADING)) }

}
