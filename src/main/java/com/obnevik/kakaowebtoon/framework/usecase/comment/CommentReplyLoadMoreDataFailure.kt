/*
 * Reports a failed load-more as one UI_DATA_LOAD_FAILURE state, copying the throwable's code, type
 * and message into ErrorInfo.
 */
package com.obnevik.kakaowebtoon.framework.usecase.comment

import com.obnevik.kakaowebtoon.framework.viewmodel.comment.reply.CommentReplyViewState
import com.obnevik.kakaowebtoon.util.exception.errorCode
import com.obnevik.kakaowebtoon.util.exception.errorType
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<CommentReplyViewState>.emitLoadMoreDataFailure(e: Throwable) {
    // Unlike emitLoadDataFailure, no CommentException check is made here, and a null message
    // becomes "error" rather than an empty string.
    emit(
        CommentReplyViewState(
            uiState = CommentReplyViewState.UiState.UI_DATA_LOAD_FAILURE,
            errorInfo = CommentReplyViewState.ErrorInfo(
                errorCode = e.errorCode,
                errorType = e.errorType,
                errorMessage = e.message ?: "error"
            )
        )
    )
}
