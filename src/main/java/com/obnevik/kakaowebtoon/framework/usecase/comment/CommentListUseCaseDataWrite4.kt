/*
 * Emits a plain loading state with no payload, marking the start of comment-write handling.
 */
package com.obnevik.kakaowebtoon.framework.usecase.comment

import com.obnevik.kakaowebtoon.framework.viewmodel.comment.list.CommentListViewState
import kotlinx.coroutines.flow.FlowCollector

// 작성 데이터 처리 시작 로직
suspend fun FlowCollector<CommentListViewState>.emitDataWriteLoading() {
    emit(
        CommentListViewState(
            uiState = CommentListViewState.UiState.UI_DATA_LOADING
        )
    )
}
