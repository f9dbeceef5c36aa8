package com.obnevik.kakaowebtoon.framework.usecase.comment

import com.obnevik.kakaowebtoon.framework.viewmodel.comment.list.CommentListViewState
import com.obnevik.kakaowebtoon.util.exception.errorCode
import com.obnevik.kakaowebtoon.util.exception.errorType
import kotlinx.coroutines.flow.FlowCollector

/**
 * @suppress 댓글 목록에서 사용하는 UseCase 내부에서만 사용하는 확장함수.
 *
 * 차단해제 실패 시 에러정보를 담은 상태를 방출한다.
 * */

internal suspend fun FlowCollector<CommentListViewState>.emitUnBlockFailure(e: Throwable) = emit(
    CommentListViewState(
        uiState = CommentListViewState.UiState.UI_DATA_LOAD_FAILURE,
        errorInfo = CommentListViewState.ErrorInfo(
            e.errorCode, errorMessage = e.message ?: "error", errorType = e.errorType
        )
    )
)
