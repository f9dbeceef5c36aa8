/*
 * Maps a failed comment write to one emitted state. Both the UI state and the error payload depend
 * on whether the throwable is a CommentException. That type yields a ban-specific write failure
 * with ban details, and any other throwable yields a generic load failure.
 */
package com.obnevik.kakaowebtoon.framework.usecase.comment

import com.obnevik.kakaowebtoon.framework.viewmodel.comment.list.CommentListViewState
import com.obnevik.kakaowebtoon.util.exception.CommentException
import com.obnevik.kakaowebtoon.util.exception.errorCode
import com.obnevik.kakaowebtoon.util.exception.errorType
import kotlinx.coroutines.flow.FlowCollector

// 댓글 작성 실패 로직
suspend fun FlowCollector<CommentListViewState>.emitDataWriteError(e: Throwable) {
    emit(
        CommentListViewState(
            uiState = if (e is CommentException) {
                CommentListViewState.UiState.UI_BAN_USER_WRITE_FAILURE
            } else {
                CommentListViewState.UiState.UI_DATA_LOAD_FAILURE
            },
            errorInfo = if (e is CommentException) {
                // The smart cast to CommentException lets the ban fields be read, and a null
                // isPermanentBan is treated as not permanent. errorType is not set in this branch.
                // The generic branch below falls back to an empty message rather than "error".
                CommentListViewState.ErrorInfo(
                    errorCode = e.errorCode,
                    errorMessage = e.message ?: "error",
                    bannedTo = e.bannedTo,
                    bannedFrom = e.bannedFrom,
                    isPermanentBan = e.isPermanentBan ?: false
                )
            } else {
                CommentListViewState.ErrorInfo(
                    errorCode = e.errorCode,
                    errorMessage = e.message ?: "",
                    errorType = e.errorType
                )
            }
        )
    )
}
