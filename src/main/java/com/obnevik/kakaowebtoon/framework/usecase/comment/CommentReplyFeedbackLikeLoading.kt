/*
 * Emits one CommentReplyViewState built only from UI_DATA_LOADING, marking a feedback-like request
 * as in progress.
 */
package com.obnevik.kakaowebtoon.framework.usecase.comment

import com.obnevik.kakaowebtoon.framework.viewmodel.comment.reply.CommentReplyViewState
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<CommentReplyViewState>.emitFeedbackLikeLoading() {
    emit(CommentReplyViewState(CommentReplyViewState.UiState.UI_DATA_LOADING))
}
