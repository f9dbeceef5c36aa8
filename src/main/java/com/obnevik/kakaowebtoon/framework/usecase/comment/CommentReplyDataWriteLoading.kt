/*
 * Emits one UI_DATA_LOADING state with no data or error fields, marking that a write is in
 * progress.
 */
package com.obnevik.kakaowebtoon.framework.usecase.comment

import com.obnevik.kakaowebtoon.framework.viewmodel.comment.reply.CommentReplyViewState

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<CommentReplyViewState>.dataWriteLoading() {
    emit(
        CommentReplyViewState(
            CommentReplyViewState.UiState.UI_DATA_LOADING
        )
    )
}
