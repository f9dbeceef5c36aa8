/*
 * Emits one bare UI_DATA_LOADING state with no other fields set, before the dislike request's
 * outcome is known.
 */
package com.obnevik.kakaowebtoon.framework.usecase.comment

import com.obnevik.kakaowebtoon.framework.viewmodel.comment.reply.CommentReplyViewState

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<CommentReplyViewState>.feedbackDislikeLoading() {
    emit(
        CommentReplyViewState(
            CommentReplyViewState.UiState.UI_DATA_LOADING
        )
    )
}
