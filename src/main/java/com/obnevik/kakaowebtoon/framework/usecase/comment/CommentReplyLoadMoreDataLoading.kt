/*
 * Emits one UI_DATA_LOADING state while more replies load, identical to the first-load loading
 * state.
 */
package com.obnevik.kakaowebtoon.framework.usecase.comment

import com.obnevik.kakaowebtoon.framework.viewmodel.comment.reply.CommentReplyViewState
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<CommentReplyViewState>.emitLoadMoreDataLoading() {
    emit(CommentReplyViewState(CommentReplyViewState.UiState.UI_DATA_LOADING))
}
