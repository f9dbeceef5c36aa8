/*
 * Emits a single CommentListViewState that sets only the loading UI state, so every other field
 * keeps its constructor default.
 */
package com.obnevik.kakaowebtoon.framework.usecase.comment

import com.obnevik.kakaowebtoon.framework.viewmodel.comment.list.CommentListViewState
import kotlinx.coroutines.flow.FlowCollector

/**
 * Emit load data loading state
 */
internal suspend fun FlowCollector<CommentListViewState>.emitLoadDataLoading() {
    // The call suspends until the collector has taken this state.
    emit(
        CommentListViewState(
            uiState = CommentListViewState.UiState.UI_DATA_LOADING
        )
    )
}
