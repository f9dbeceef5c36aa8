/*
 * Holds the complete search screen state: the current UI state, an optional error, the recent,
 * suggest and result lists, and details such as item count, position, content id and keyword. Only
 * uiState lacks a default, so every state must name it explicitly.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.search

import com.obnevik.kakaowebtoon.framework.repository.search.recent.SearchRecentViewData
import com.obnevik.kakaowebtoon.framework.repository.search.result.SearchResultViewData
import com.obnevik.kakaowebtoon.framework.repository.search.suggest.SearchSuggestViewData
import com.obnevik.kakaowebtoon.framework.viewmodel.ViewState

data class SearchViewState(
    val uiState: UiState?,
    val errorInfo: ErrorInfo? = null,
    val recentData: List<SearchRecentViewData>? = null,
    val suggestData: List<SearchSuggestViewData>? = null,
    val resultData: List<SearchResultViewData>? = null,
    val itemCount: Int = 0,
    val position: Int = 0,
    val isAdult: Boolean = false,
    val contentId: Long = 0,
    val keyword: String? = null,
) : ViewState {
    /**
     * errorMessage has no default, so every error must carry text, while errorCode falls back to
     * 0.
     */
    data class ErrorInfo(
        val errorCode: Int = 0,
        val errorMessage: String,
    )

    /**
     * Grouped into loading states, per-list change states, failure states including an
     * empty-result case, and a login requirement.
     */
    enum class UiState {
        UI_DATA_LOADING,
        UI_DATA_RESULT_LOADING,
        UI_DATA_RECENT_CHANGED,
        UI_DATA_RECENT_DELETE_CHANGED,
        UI_DATA_RECENT_ADD_CHANGED,
        UI_DATA_SUGGEST_CHANGED,
        UI_DATA_SEARCH_RESULT_CHANGED,

        UI_DATA_RECENT_LOAD_FAILURE,
        UI_DATA_SUGGEST_LOAD_FAILURE,
        UI_DATA_RESULT_LOAD_FAILURE,
        UI_DATA_LOAD_FAILURE,
        UI_SEARCH_RESULT_EMPTY,

        UI_NEED_LOGIN,
    }
}
