/*
 * Reports a failed parent-comment delete as one UI_DATA_LOAD_FAILURE state.
 */
package com.obnevik.kakaowebtoon.framework.usecase.comment

import com.obnevik.kakaowebtoon.framework.viewmodel.comment.reply.CommentReplyViewState
import com.obnevik.kakaowebtoon.util.exception.errorCode
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<CommentReplyViewState>.emitParentDataDeleteFailure(e: Throwable) {
    // Only the error code and message are filled in, with no error type, and a null message falls
    // back to "error".
    emit(
        CommentReplyViewState(
            uiState = CommentReplyViewState.UiState.UI_DATA_LOAD_FAILURE,
            errorInfo = CommentReplyViewState.ErrorInfo(
                errorCode = e.errorCode,
                errorMessage = e.message ?: "error"
            )
        )
    )
}
