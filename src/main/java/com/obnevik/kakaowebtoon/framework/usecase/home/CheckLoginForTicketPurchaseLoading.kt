/*
 * Emits one HomeWebtoonViewState in UI_DATA_LOADING to the receiving collector, leaving every
 * other field at its constructor default.
 */
package com.obnevik.kakaowebtoon.framework.usecase.home

import com.obnevik.kakaowebtoon.framework.viewmodel.home.HomeWebtoonViewState
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<HomeWebtoonViewState>.emitTicketPurchaseLoading() {
    emit(
        HomeWebtoonViewState(uiState = HomeWebtoonViewState.UiState.UI_DATA_LOADING)
    )
}
