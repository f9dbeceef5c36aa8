/*
 * Maps each search intent to a flow of view states from the injected use case, and merges each new
 * state onto the previous one.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.search.result

import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.usecase.search.SearchResultUseCase
import com.obnevik.kakaowebtoon.framework.viewmodel.BaseFlowViewModel

import kotlinx.coroutines.flow.Flow

class SearchResultViewModel : BaseFlowViewModel<SearchResultIntent, SearchResultViewState>() {

    private val useCase: SearchResultUseCase by KoinHelper.inject(
        SearchResultUseCase::class.java
    )

    override fun scanData(
        prev: SearchResultViewState,
        next: SearchResultViewState
    ): SearchResultViewState {
        // Every field is taken from next except data, which falls back to prev when next carries
        // null; for example, a loading state with null data keeps the earlier result list.
        return prev.copy(
            uiState = next.uiState,
            errorInfo = next.errorInfo,
            data = next.data ?: prev.data,
            itemCount = next.itemCount,
            position = next.position,
            isAdult = next.isAdult,
            contentId = next.contentId
        )
    }

    /**
     * Search calls loadSearchResultList and SearchKeyWord calls loadSearchKeyWordResultList; the
     * when covers every subtype of the sealed intent class, so a new intent must add a branch
     * here.
     */
    override suspend fun processUseCase(intent: SearchResultIntent): Flow<SearchResultViewState> {
        return when (intent) {
            is SearchResultIntent.Search -> {
                useCase.loadSearchResultList(intent.keyword)
            }
            is SearchResultIntent.SearchKeyWord -> {
                useCase.loadSearchKeyWordResultList(intent.keyword)
            }
        }
    }
}
