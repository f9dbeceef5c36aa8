/*
 * Emits one UI_DATA_LOADING state while the parent comment is being deleted, like the other
 * loading helpers.
 */
package com.obnevik.kakaowebtoon.framework.usecase.comment

import com.obnevik.kakaowebtoon.framework.viewmodel.comment.reply.CommentReplyViewState
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<CommentReplyViewState>.emitParentDataDeleteLoading() {
    emit(CommentReplyViewState(CommentReplyViewState.UiState.UI_DATA_LOADING))
}
