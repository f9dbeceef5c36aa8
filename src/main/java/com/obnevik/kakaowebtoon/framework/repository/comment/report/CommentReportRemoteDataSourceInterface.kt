/*
 * Contract for filing a comment report, returning a string from the server.
 */
package com.obnevik.kakaowebtoon.framework.repository.comment.report

interface CommentReportRemoteDataSourceInterface {
    suspend fun reportComment(commentId: Long,reportCode:String ,text:String): String
}
