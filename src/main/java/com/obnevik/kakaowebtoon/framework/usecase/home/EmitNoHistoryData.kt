/*
 * Emits a UI_NO_HISTORY_DATA state whose history data is a preview holding only the given
 * contentId.
 */
package com.obnevik.kakaowebtoon.framework.usecase.home

import com.obnevik.kakaowebtoon.framework.repository.home.HomeWebtoonViewData
import com.obnevik.kakaowebtoon.framework.viewmodel.home.HomeWebtoonViewState
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<HomeWebtoonViewState>.emitNoHistoryData(
    contentId: String,
    e: Throwable
) {
    emit(
        HomeWebtoonViewState(
            uiState = HomeWebtoonViewState.UiState.UI_NO_HISTORY_DATA,
            historyData = HomeWebtoonViewData.PreviewViewData(contentId, null, null, false)
        )
    )
}
