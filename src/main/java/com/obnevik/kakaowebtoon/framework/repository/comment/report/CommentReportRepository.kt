/*
 * Serves comment-report data: the report choices come synchronously from the local source, while
 * sending a report is a suspending call handed to the remote source.
 */
package com.obnevik.kakaowebtoon.framework.repository.comment.report

import com.jalvania.data.cache.TemporaryCacheDataSource
import com.jalvania.data.repository.ModelRepository
import com.jalvania.model.Meta

class CommentReportRepository(
    private val remoteDataSource: CommentReportRemoteDataSourceInterface
    , private val localDataSource: CommentReportLocalDataSource
    , cacheDataSource: TemporaryCacheDataSource
) : ModelRepository<CommentReportViewData, Meta>(cacheDataSource) {

    override fun repoKeyPrefix(): String = "comment:report"

    fun getReportData(): List<CommentReportViewData> {
        return localDataSource.getReportData()
    }

    /**
     * Passes all three arguments through unchanged and returns the remote source's string result
     * as it is.
     */
    suspend fun reportComment(commentId: Long, reportCode: String, text: String): String {
        return remoteDataSource.reportComment(commentId, reportCode, text)
    }

}
