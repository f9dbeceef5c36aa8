/*
 * Maps a failed write to a single emitted view state, choosing the state by exception type. A
 * CommentException becomes UI_BAN_USER_WRITE_FAILURE carrying the ban window and permanence. Any
 * other Throwable becomes UI_DATA_LOAD_FAILURE with its errorType. Both branches substitute
 * "error" for a null message.
 */
package com.obnevik.kakaowebtoon.framework.usecase.comment

import com.obnevik.kakaowebtoon.framework.viewmodel.comment.reply.CommentReplyViewState
import com.obnevik.kakaowebtoon.util.exception.CommentException
import com.obnevik.kakaowebtoon.util.exception.errorCode
import com.obnevik.kakaowebtoon.util.exception.errorType

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<CommentReplyViewState>.dataWriteFailure(it: Throwable) {
    // The is-check smart-casts it, so the ban fields can be read. A CommentException with
    // isPermanentBan null reports false. The ban branch sets no errorType, and the other branch
    // sets no ban fields.
    emit(
        if (it is CommentException) CommentReplyViewState(
            CommentReplyViewState.UiState.UI_BAN_USER_WRITE_FAILURE,
            errorInfo = CommentReplyViewState.ErrorInfo(
                errorCode = it.errorCode,
                errorMessage = it.message ?: "error",
                bannedTo = it.bannedTo,
                bannedFrom = it.bannedFrom,
                isPermanentBan = it.isPermanentBan ?: false
            )
        ) else CommentReplyViewState(
            CommentReplyViewState.UiState.UI_DATA_LOAD_FAILURE,
            errorInfo = CommentReplyViewState.ErrorInfo(
                errorCode = it.errorCode,
                errorType = it.errorType,
                errorMessage = it.message ?: "error"
            )

        )
    )
}
