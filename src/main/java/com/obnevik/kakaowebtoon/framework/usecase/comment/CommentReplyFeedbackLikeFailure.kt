/*
 * Turns any Throwable into one emitted UI_DATA_LOAD_FAILURE state.
 */
package com.obnevik.kakaowebtoon.framework.usecase.comment

import com.obnevik.kakaowebtoon.framework.viewmodel.comment.reply.CommentReplyViewState
import com.obnevik.kakaowebtoon.util.exception.errorCode
import com.obnevik.kakaowebtoon.util.exception.errorType

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<CommentReplyViewState>.feedbackLikeFailure(it: Throwable) {
    // errorCode and errorType come from the imported extension properties. A Throwable without a
    // message reports "error", so the UI always has text to show.
    emit(
        CommentReplyViewState(
            CommentReplyViewState.UiState.UI_DATA_LOAD_FAILURE,
            errorInfo = CommentReplyViewState.ErrorInfo(
                errorCode = it.errorCode,
                errorMessage = it.message ?: "error",
                errorType = it.errorType
            )
        )
    )
}
