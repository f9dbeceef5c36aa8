/*
 * Callbacks that the report list rows use to report input focus changes and to open a reason's web
 * page.
 */
package com.obnevik.kakaowebtoon.app.comment.report

import com.obnevik.kakaowebtoon.framework.repository.comment.report.CommentReportViewData

interface CommentReportClickHolder {
    fun editTextFocusOn()
    fun editTextFocusOff()
    fun showWebPage(data : CommentReportViewData.ReportData)
}
