/*
 * Turns a failure into one emitted CommentReplyViewState, choosing a ban-write failure or a
 * generic load failure by the exception's type.
 */
package com.obnevik.kakaowebtoon.framework.usecase.comment

import com.obnevik.kakaowebtoon.framework.viewmodel.comment.reply.CommentReplyViewState
import com.obnevik.kakaowebtoon.util.exception.CommentException
import com.obnevik.kakaowebtoon.util.exception.errorCode
import com.obnevik.kakaowebtoon.util.exception.errorType
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<CommentReplyViewState>.emitLoadDataFailure(e: Throwable) {
    // A CommentException carries ban details, so its code, ban range and permanent flag (null read
    // as false) go into UI_BAN_USER_WRITE_FAILURE, and a null message becomes "error".
    val state = if (e is CommentException) {
        CommentReplyViewState(
            uiState = CommentReplyViewState.UiState.UI_BAN_USER_WRITE_FAILURE,
            errorInfo = CommentReplyViewState.ErrorInfo(
                errorCode = e.errorCode,
                bannedFrom = e.bannedFrom,
                bannedTo = e.bannedTo,
                isPermanentBan = e.isPermanentBan ?: false,
                errorMessage = e.message ?: "error"
            )
        )
    } else {
        // Any other Throwable gives UI_DATA_LOAD_FAILURE, with code and type from the errorCode
        // and errorType extensions and an empty message when none is set.
        CommentReplyViewState(
            uiState = CommentReplyViewState.UiState.UI_DATA_LOAD_FAILURE,
            errorInfo = CommentReplyViewState.ErrorInfo(
                errorCode = e.errorCode,
                errorType = e.errorType,
                errorMessage = e.message ?: ""
            )
        )
    }
    emit(state)
}
