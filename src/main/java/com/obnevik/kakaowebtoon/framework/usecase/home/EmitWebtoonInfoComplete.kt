/*
 * Emits one UI_LOAD_WEBTOON_INFO_COMPLETE state with no data or error info attached, whatever
 * value the caller passes in.
 */
package com.obnevik.kakaowebtoon.framework.usecase.home

import com.obnevik.kakaowebtoon.framework.viewmodel.home.HomeWebtoonViewState
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<HomeWebtoonViewState>.emitWebtoonInfoComplete(e: Throwable?) {
    emit(
        HomeWebtoonViewState(uiState = HomeWebtoonViewState.UiState.UI_LOAD_WEBTOON_INFO_COMPLETE)
    )
}
