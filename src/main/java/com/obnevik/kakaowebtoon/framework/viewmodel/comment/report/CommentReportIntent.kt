/*
 * The two intents the comment report screen sends: load the report list or report one comment.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.comment.report

import com.obnevik.kakaowebtoon.framework.viewmodel.ViewIntent

sealed class CommentReportIntent : ViewIntent {
    data class LoadData(val forceLoad: Boolean = true) : CommentReportIntent()

    /**
     * The text may be null; the view model passes an empty string instead.
     */
    data class Report(val commentId: Long, val reportId: String, val text: String?) : CommentReportIntent()
}
