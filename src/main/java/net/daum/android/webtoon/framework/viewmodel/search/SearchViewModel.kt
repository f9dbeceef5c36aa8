/*
 * Turns search screen intents into actions and folds each incoming SearchResult into the previous
 * SearchViewState to build the next one. actionFromIntent copies each intent's fields into the
 * matching action. viewStateChange is the reducer for every result, and getViewStateIdle supplies
 * the state it starts from.
 */
package net.daum.android.webtoon.framework.viewmodel.search

import io.reactivex.functions.BiFunction

import net.daum.android.webtoon.framework.viewmodel.WebtoonViewModel

class SearchViewModel(actionProcessorHolder: SearchAP) : WebtoonViewModel<SearchIntent, SearchAction, SearchResult, SearchViewState>(actionProcessorHolder) {

    /**
     * This when is returned as an expression with no else branch, so every SearchIntent case must
     * be listed, and a new intent type needs its own branch here.
     */
    override fun actionFromIntent(intent: SearchIntent): SearchAction {
        return when (intent) {
            is SearchIntent.Search -> SearchAction.Search(intent.searchText, intent.forceUpdate)
            is SearchIntent.PopularKeywordLoad -> SearchAction.PopularKeywordLoad(intent.uuid)
            // This branch has no is, so it compares by equality: this intent is a single object
            // with no fields, and so is its action.
            SearchIntent.RecommendPictureStyleLoad -> SearchAction.RecommendPictureStyleLoad
            is SearchIntent.SuggestLoad -> SearchAction.SuggestLoad(intent.searchText)
            is SearchIntent.NotifyClickToros -> SearchAction.NotifyClickToros(intent.keywordId, intent.tiaraUUID, intent.impressionId)
            is SearchIntent.NotifyViewToros -> SearchAction.NotifyViewToros(intent.keywordIds, intent.tiaraUUID, intent.impressionId)
        }
    }

    // Each result only replaces the fields it carries; everything else is kept from the previous state.
    override fun viewStateChange(): BiFunction<SearchViewState, SearchResult, SearchViewState> {
        return BiFunction { previousState, result ->
            return@BiFunction when (result) {
                is SearchResult.DataLoading -> {
                    // Loading only swaps the notification, so the previous results, search text
                    // and error stay in the state until a change or failure arrives.
                    previousState.copy(uiNotification = SearchViewState.UiNotification.UI_SEARCH_DATA_LOADING)
                }
                is SearchResult.SearchDataChanged -> {
                    // searchText and errorInfo are left as they were, so values set by an earlier
                    // SearchFailure carry into this state.
                    previousState.copy(uiNotification = SearchViewState.UiNotification.UI_SEARCH_DATA_CHANGED,
                            data = result.data)
                }
                is SearchResult.SearchFailure -> {
                    // data is kept, so the last successful results survive a failure. errorCode
                    // stays at its default of 0 because only a message is supplied.
                    previousState.copy(uiNotification = SearchViewState.UiNotification.UI_SEARCH_DATA_LOAD_FAILURE,
                            searchText = result.searchText,
                            errorInfo = SearchViewState.ErrorInfo(errorMessage = result.errorMessage))
                }
                is SearchResult.PopularKeywordDataChanged -> {
                    previousState.copy(uiNotification = SearchViewState.UiNotification.UI_POPULAR_KEYWORD_DATA_CHANGED,
                            keywordViewDataData = result.popularKeywordViewDataData)
                }
                is SearchResult.PopularKeywordFailure -> {
                    // Search failures and popular keyword failures write the same errorInfo field,
                    // and only uiNotification tells them apart.
                    previousState.copy(uiNotification = SearchViewState.UiNotification.UI_POPULAR_KEYWORD_DATA_LOAD_FAILURE,
                            errorInfo = SearchViewState.ErrorInfo(errorMessage = result.errorMessage))
                }
                is SearchResult.RecommendPictureStyleDataChanged -> {
                    previousState.copy(uiNotification = SearchViewState.UiNotification.UI_RECOMMEND_PICTURE_STYLE_DATA_CHANGED,
                            recommendPictureStyleViewData = result.recommendPictureStyleViewDataData)
                }
                is SearchResult.SuggestDataChanged -> {
                    previousState.copy(uiNotification = SearchViewState.UiNotification.UI_SUGGEST_DATA_CHANGED,
                            suggestViewData = result.suggestViewData)
                }
            }
        }
    }

    override fun getViewStateIdle(): SearchViewState {
        return SearchViewState.idle()
    }
}
