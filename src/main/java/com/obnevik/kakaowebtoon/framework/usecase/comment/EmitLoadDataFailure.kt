/*
 * Turns a failure into one CommentListViewState with the load-failure UI state. The throwable's
 * error code, message and error type are copied into that state's ErrorInfo, and every other field
 * keeps its constructor default.
 */
package com.obnevik.kakaowebtoon.framework.usecase.comment

import com.obnevik.kakaowebtoon.framework.viewmodel.comment.list.CommentListViewState
import com.obnevik.kakaowebtoon.util.exception.errorCode
import com.obnevik.kakaowebtoon.util.exception.errorType
import kotlinx.coroutines.flow.FlowCollector

/**
 * Emit load data failure state
 */
internal suspend fun FlowCollector<CommentListViewState>.emitLoadDataFailure(e: Throwable) {
    // A throwable with a null message still gets a non-null errorMessage, because the fixed text
    // "error" is used in its place.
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
