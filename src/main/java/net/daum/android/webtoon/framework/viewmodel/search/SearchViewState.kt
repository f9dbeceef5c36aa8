/*
 * Holds one immutable snapshot of the search screen: search results, popular keywords, recommended
 * picture styles, suggestions, the failed search text and error. A uiNotification names the update
 * that produced the snapshot.
 */
package net.daum.android.webtoon.framework.viewmodel.search

import net.daum.android.webtoon.framework.mvibase.MviViewState
import net.daum.android.webtoon.framework.repository.search.PopularKeywordViewData
import net.daum.android.webtoon.framework.repository.search.RecommendPictureStyleViewData
import net.daum.android.webtoon.framework.repository.search.SearchViewData
import net.daum.android.webtoon.framework.repository.search.SuggestViewData

data class SearchViewState(val uiNotification: UiNotification?, val data: List<SearchViewData>? = null,
                           val keywordViewDataData: List<PopularKeywordViewData>? = null, val recommendPictureStyleViewData: List<RecommendPictureStyleViewData>? = null,
                           val suggestViewData: List<SuggestViewData>? = null, val searchText: String? = null,
                           val errorInfo: ErrorInfo? = null) : MviViewState {
    /**
     * UI_INIT marks the idle state, and each other value matches one SearchResult kind handled by
     * the reducer.
     */
    enum class UiNotification {
        UI_INIT, UI_SEARCH_DATA_LOADING, UI_SEARCH_DATA_CHANGED, UI_SEARCH_DATA_LOAD_FAILURE,
        UI_POPULAR_KEYWORD_DATA_CHANGED, UI_POPULAR_KEYWORD_DATA_LOAD_FAILURE,
        UI_RECOMMEND_PICTURE_STYLE_DATA_CHANGED, UI_SUGGEST_DATA_CHANGED
    }

    companion object {
        fun idle(): SearchViewState {
            return SearchViewState(UiNotification.UI_INIT)
        }
    }

    /**
     * errorCode defaults to 0, which is what every failure built from a message alone carries.
     */
    data class ErrorInfo(val errorCode: Int = 0, val errorMessage: String)
}
