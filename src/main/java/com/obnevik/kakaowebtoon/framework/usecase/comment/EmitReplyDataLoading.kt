/*
 * Lets any collector of CommentReplyViewState emit a bare UI_DATA_LOADING state that carries no
 * data or error information.
 */
package com.obnevik.kakaowebtoon.framework.usecase.comment

import com.obnevik.kakaowebtoon.framework.viewmodel.comment.reply.CommentReplyViewState
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<CommentReplyViewState>.emitReplyDataLoading() {
    this.emit(
        CommentReplyViewState(
            uiState = CommentReplyViewState.UiState.UI_DATA_LOADING
        )
    )

}
