/*
 * Turns search intents into view states by mapping each intent to a search use-case flow. Suggest
 * lookups take a separate path: loadSuggestData queues an intent on a buffered channel, which is
 * debounced, deduplicated and switched to the newest request, then exposed as LiveData. scanData
 * folds each emitted state into the previous one.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.search

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope

import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.usecase.search.SearchUseCase
import com.obnevik.kakaowebtoon.framework.viewmodel.BaseFlowViewModel

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

/**
 * In the suggest pipeline, typing "a", "ab" and "abc" less than 400 ms apart yields a single
 * lookup for "abc", and flatMapLatest cancels an older lookup still running when a newer intent
 * arrives.
 */
class SearchViewModel : BaseFlowViewModel<SearchIntent, SearchViewState>() {
    /**
     * Buffered so intents from rapid keystrokes queue up instead of suspending each sender;
     * receiveAsFlow hands each element to only one collector.
     */
    private val intentsChannelForSuggest =
        Channel<SearchIntent>(
            capacity = Channel.BUFFERED,
        )

    // Suggest requests are debounced so only the latest keyword is looked up
    val viewStateForSuggest: LiveData<SearchViewState> = intentsChannelForSuggest.receiveAsFlow()
        .debounce(400)
        .distinctUntilChanged()
        .flatMapLatest { intent ->
            processUseCase(intent)
        }.asLiveData()

    private val useCase: SearchUseCase by KoinHelper.inject(SearchUseCase::class.java)

    /**
     * Exhaustive over the five intent types, each branch forwarding the intent's payload unchanged
     * to the matching use-case call.
     */
    override suspend fun processUseCase(intent: SearchIntent): Flow<SearchViewState> =
        when (intent) {
            is SearchIntent.LoadRecentData -> {
                useCase.loadSearchRecentList()
            }

            is SearchIntent.AddData -> {
                useCase.addSearchRecentData(intent.data)
            }

            is SearchIntent.DeleteData -> {
                useCase.deleteSearchRecentData(intent.data)
            }

            is SearchIntent.LoadSuggestData -> {
                useCase.loadSearchSuggestList(intent.keyword)
            }

            is SearchIntent.Search -> {
                useCase.loadSearchResultList(intent.keyword, intent.forceLoad)
            }
        }

    /**
     * Each of the ten SearchViewState fields is taken from next, so the result equals next; a null
     * list in next replaces the earlier value rather than keeping it.
     */
    override fun scanData(
        prev: SearchViewState,
        next: SearchViewState,
    ): SearchViewState = prev.copy(
        uiState = next.uiState,
        errorInfo = next.errorInfo,
        recentData = next.recentData,
        suggestData = next.suggestData,
        resultData = next.resultData,
        itemCount = next.itemCount,
        position = next.position,
        isAdult = next.isAdult,
        contentId = next.contentId,
        keyword = next.keyword,
    )

    /**
     * Launched in viewModelScope so a pending send is cancelled along with the ViewModel.
     */
    private fun sendIntentForSuggest(intent: SearchIntent) {
        viewModelScope.launch {
            intentsChannelForSuggest.send(intent)
        }
    }

    /**
     * Suggest intents go only through the debounced channel feeding viewStateForSuggest.
     */
    fun loadSuggestData(keyWord: String) {
        sendIntentForSuggest(SearchIntent.LoadSuggestData(keyWord))
    }
}
