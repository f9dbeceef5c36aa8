/*
 * Emits one UI_DATA_LOADING state for the first reply load, the same state the other loading
 * helpers send.
 */
package com.obnevik.kakaowebtoon.framework.usecase.comment

import com.obnevik.kakaowebtoon.framework.viewmodel.comment.reply.CommentReplyViewState
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<CommentReplyViewState>.emitLoadDataLoading() {
    emit(CommentReplyViewState(CommentReplyViewState.UiState.UI_DATA_LOADING))
}
