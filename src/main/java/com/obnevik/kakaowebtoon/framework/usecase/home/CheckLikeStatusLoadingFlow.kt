/*
 * Emits one UI_DATA_LOADING state, and every other HomeWebtoonViewState field keeps its
 * constructor default.
 */
package com.obnevik.kakaowebtoon.framework.usecase.home

import com.obnevik.kakaowebtoon.framework.viewmodel.home.HomeWebtoonViewState
import com.obnevik.kakaowebtoon.framework.viewmodel.home.HomeWebtoonViewState.UiState.UI_DATA_LOADING
import kotlinx.coroutines.flow.FlowCollector

class CheckLikeStatusLoadingFlow {
    suspend operator fun FlowCollector<HomeWebtoonViewState>.invoke() {
        emit(HomeWebtoonViewState(uiState = UI_DATA_LOADING))
    }
}
