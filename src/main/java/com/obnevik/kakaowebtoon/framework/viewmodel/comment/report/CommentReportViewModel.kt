/*
 * Turns each comment report intent into a flow of view states from the injected use case, then
 * merges each emitted state into the one before it. LoadData asks the use case for the report
 * list, and Report sends the comment id, reason id and text. The merge keeps the earlier list,
 * selected item and url when a new state leaves them null.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.comment.report

import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.repository.comment.report.CommentReportViewData
import com.obnevik.kakaowebtoon.framework.usecase.comment.CommentReportUseCase
import com.obnevik.kakaowebtoon.framework.viewmodel.BaseFlowViewModel
import kotlinx.coroutines.flow.Flow

class CommentReportViewModel : BaseFlowViewModel<CommentReportIntent, CommentReportViewState>() {
    private val useCase: CommentReportUseCase by KoinHelper.inject(CommentReportUseCase::class.java)

    override suspend fun processUseCase(intent: CommentReportIntent): Flow<CommentReportViewState> {
        return when (intent) {
            is CommentReportIntent.LoadData -> {
                useCase.loadCommentReportList()
            }

            is CommentReportIntent.Report -> {
                // A null text is sent as an empty string, so the use case never gets null.
                useCase.reportComment(intent.commentId, intent.reportId, intent.text ?: "")
            }
        }
    }

    /**
     * The UI state, error and color always come from the new state, so an old error is cleared
     * when the next state has none.
     */
    override fun scanData(prev: CommentReportViewState, next: CommentReportViewState): CommentReportViewState {
        return prev.copy(
            uiState = next.uiState,
            errorInfo = next.errorInfo,
            data = if (next.data != null) {
                next.data
            } else {
                prev.data
            },
            selectedItem = if (next.selectedItem != null) {
                next.selectedItem
            } else {
                prev.selectedItem
            },
            backgroundColor = next.backgroundColor,
            url = next.url ?: prev.url
        )
    }
}
