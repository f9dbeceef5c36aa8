package com.obnevik.kakaowebtoon.framework.usecase.comment

import com.obnevik.kakaowebtoon.framework.viewmodel.comment.reply.CommentReplyViewState
import com.obnevik.kakaowebtoon.util.exception.getErrorCode
import com.obnevik.kakaowebtoon.util.exception.getErrorType
import kotlinx.coroutines.flow.FlowCollector

/**
 * Unlike emitLoadDataFailure, a CommentException gets no ban state here, and a null message
 * becomes "error".
 */
internal suspend fun FlowCollector<CommentReplyViewState>.emitLoadMoreDataFailure(e: Throwable) {
    emit(
        CommentReplyViewState(
            uiState = CommentReplyViewState.UiState.UI_DATA_LOAD_FAILURE,
            errorInfo = CommentReplyViewState.ErrorInfo(
                errorCode = e.getErrorCode(),
                errorType = e.getErrorType(),
                errorMessage = e.message ?: "error"
            )
        )
    )
}
