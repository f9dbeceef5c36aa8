/*
 * Sends a comment report to the server and hands back a url taken from the response.
 */
package com.obnevik.kakaowebtoon.framework.repository.comment.report

import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.serverapi.ApiHelper
import com.obnevik.kakaowebtoon.serverapi.ApiResponse
import com.obnevik.kakaowebtoon.serverapi.api.CommentApi
import com.obnevik.kakaowebtoon.serverapi.data.comment.CommentReportApiData
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

class CommentReportRemoteDataSource: CommentReportRemoteDataSourceInterface {
    /**
     * Wraps the CommentApi call in ApiHelper.checkCoroutineResponse; on success it returns the url
     * from the result, or an empty string when the result or its url is null.
     */
    override suspend fun reportComment(commentId: Long, reportCode: String, text: String): String {
        return ApiHelper.checkCoroutineResponse(call = {
            KoinHelper.getObj(CommentApi::class.java).reportComment(commentId,
                buildJsonObject {
                    // The caller's reportCode is sent under the JSON key reportType, alongside the
                    // free text.
                    put("reportType", reportCode)
                    put("text", text)
                }
            )
        }, success = { success : ApiResponse.ApiSuccess<CommentReportApiData> -> success.result?.url.orEmpty() })
    }
}
