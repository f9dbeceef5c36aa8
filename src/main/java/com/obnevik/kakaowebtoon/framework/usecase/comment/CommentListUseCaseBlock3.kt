/*
 * Turns any failure from a block attempt into one load-failure state. Its error code and type come
 * from the throwable's extension properties, and the message falls back to "error" when it is
 * null.
 */
package com.obnevik.kakaowebtoon.framework.usecase.comment

import com.obnevik.kakaowebtoon.framework.viewmodel.comment.list.CommentListViewState
import com.obnevik.kakaowebtoon.util.exception.errorCode
import com.obnevik.kakaowebtoon.util.exception.errorType
import kotlinx.coroutines.flow.FlowCollector

// 차단 실패 로직
suspend fun FlowCollector<CommentListViewState>.emitBlockError(e: Throwable) {
    emit(
        CommentListViewState(
            uiState = CommentListViewState.UiState.UI_DATA_LOAD_FAILURE,
            errorInfo = CommentListViewState.ErrorInfo(
                errorCode = e.errorCode,
                errorMessage = e.message ?: "error",
                errorType = e.errorType
            )
        )
    )
}
