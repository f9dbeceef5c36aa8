package com.obnevik.kakaowebtoon.framework.usecase.comment

import com.obnevik.kakaowebtoon.framework.viewmodel.comment.list.CommentListViewState
import com.obnevik.kakaowebtoon.util.exception.getErrorCode
import com.obnevik.kakaowebtoon.util.exception.getErrorType
import kotlinx.coroutines.flow.FlowCollector

// 차단 실패 로직
suspend fun FlowCollector<CommentListViewState>.emitBlockError(e: Throwable) {
    // Every block failure maps to the generic load-failure state. A null exception message becomes
    // "error", so resultMsg is never null.
    emit(
        CommentListViewState(
            uiState = CommentListViewState.UiState.UI_DATA_LOAD_FAILURE,
            errorInfo = CommentListViewState.ErrorInfo(
                resultCode = getErrorCode(e),
                resultMsg = e.message ?: "error",
                errorType = getErrorType(e)
            )
        )
    )
}
