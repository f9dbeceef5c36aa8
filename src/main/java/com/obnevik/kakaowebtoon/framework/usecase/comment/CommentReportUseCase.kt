/*
 * Turns comment-report repository calls into flows of CommentReportViewState for a view model.
 * Each flow emits a loading state first through onStart, then either a success state built from
 * repository data or, via catch, a failure state. loadCommentReportList fetches the report
 * options, while reportComment first finds the chosen option among them by key and then submits
 * the report. The flows are cold and keep no state, so every collection calls the repository
 * again.
 */
package com.obnevik.kakaowebtoon.framework.usecase.comment

import com.obnevik.kakaowebtoon.framework.repository.comment.report.CommentReportRepository
import com.obnevik.kakaowebtoon.framework.repository.comment.report.CommentReportViewData
import com.obnevik.kakaowebtoon.framework.usecase.BaseUseCase
import com.obnevik.kakaowebtoon.framework.viewmodel.comment.report.CommentReportViewState
import com.obnevik.kakaowebtoon.util.exception.WebtoonException
import com.obnevik.kakaowebtoon.util.exception.errorCode
import com.obnevik.kakaowebtoon.util.exception.errorType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart

class CommentReportUseCase(private val repo: CommentReportRepository)
    : BaseUseCase<CommentReportViewData>() {

    /**
     * onStart runs before the upstream block, so UI_DATA_LOADING always comes first; any exception
     * from getReportData collapses into one UI_DATA_LOAD_FAILURE state with no error details.
     */
    suspend fun loadCommentReportList(): Flow<CommentReportViewState> {
        return flow<CommentReportViewState> {
            emit(
                CommentReportViewState(
                    uiState = CommentReportViewState.UiState.UI_DATA_CHANGED,
                    data = repo.getReportData()
                )
            )
        }.catch {
            emit(
                CommentReportViewState(
                    uiState = CommentReportViewState.UiState.UI_DATA_LOAD_FAILURE
                )
            )
        }.onStart {
            emit(
                CommentReportViewState(
                    uiState = CommentReportViewState.UiState.UI_DATA_LOADING
                )
            )
        }
    }

    suspend fun reportComment(commentId: Long, reportId:String, text:String): Flow<CommentReportViewState> {
        return flow<CommentReportViewState> {
            // The option list is fetched again on every report, and only ReportData entries are
            // searched for a dataSourceKey equal to reportId; for example, if no entry has key
            // "3", the thrown WebtoonException becomes UI_REPORT_COMPLETED_FAILURE carrying that
            // message.
            val reportData = repo.getReportData().filterIsInstance<CommentReportViewData.ReportData>()
                .firstOrNull { item-> item.dataSourceKey == reportId }
            reportData ?: throw WebtoonException("Couldn't find a report item (${reportId})")
            // A null reportCode is sent as an empty string, and the repository's returned value is
            // exposed to the view as url.
            val coachMark = repo.reportComment(commentId, reportData.reportCode.orEmpty(), text)
            emit(
                CommentReportViewState(
                    uiState = CommentReportViewState.UiState.UI_REPORT_COMPLETED,
                    selectedItem = reportData,
                    url = coachMark
                )
            )
        }.catch {
            emit(
                CommentReportViewState(
                    uiState = CommentReportViewState.UiState.UI_REPORT_COMPLETED_FAILURE,
                    errorInfo = CommentReportViewState.ErrorInfo(
                        errorCode = it.errorCode,
                        errorMessage = it.message ?: "error",
                        errorType = it.errorType
                    )
                )
            )
        }.onStart {
            emit(
                CommentReportViewState(
                    uiState = CommentReportViewState.UiState.UI_DATA_LOADING
                )
            )
        }
    }
}
