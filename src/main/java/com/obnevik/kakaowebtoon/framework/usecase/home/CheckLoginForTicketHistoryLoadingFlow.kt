/*
 * Emits one UI_DATA_LOADING state with all other HomeWebtoonViewState fields at their defaults and
 * does no other work.
 */
package com.obnevik.kakaowebtoon.framework.usecase.home

import com.obnevik.kakaowebtoon.framework.viewmodel.home.HomeWebtoonViewState
import com.obnevik.kakaowebtoon.framework.viewmodel.home.HomeWebtoonViewState.UiState.UI_DATA_LOADING
import kotlinx.coroutines.flow.FlowCollector

class CheckLoginForTicketHistoryLoadingFlow {
    suspend operator fun FlowCollector<HomeWebtoonViewState>.invoke() {
        emit(HomeWebtoonViewState(uiState = UI_DATA_LOADING))
    }
}
