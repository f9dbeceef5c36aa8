/*
 * Emits a bare UI_DATA_LOAD_FAILURE state for a failed reply delete; it takes no throwable, so no
 * error details reach the state.
 */
package com.obnevik.kakaowebtoon.framework.usecase.comment

import com.obnevik.kakaowebtoon.framework.viewmodel.comment.reply.CommentReplyViewState
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<CommentReplyViewState>.emitReplyDataDeleteFailure() {
    emit(
        CommentReplyViewState(
            uiState = CommentReplyViewState.UiState.UI_DATA_LOAD_FAILURE
        )
    )
}
