/*
 * Declares comment calls to the server tagged KWHostType.API_SERVER: writing, reporting,
 * reviewing, deleting, listing, reading replies, and blocking or unblocking. Posts that send a
 * caller-built JsonObject set an explicit JSON Content-Type header. Reads pass their filters as
 * query parameters. Both list calls page with a cursor and a limit.
 */
package com.obnevik.kakaowebtoon.serverapi.api

import com.obnevik.kakaowebtoon.env.common.KWHost
import com.obnevik.kakaowebtoon.env.common.KWHostType
import com.obnevik.kakaowebtoon.serverapi.data.ApiResult
import com.obnevik.kakaowebtoon.serverapi.data.comment.CommentApiData
import com.obnevik.kakaowebtoon.serverapi.data.comment.CommentBlockApiData
import com.obnevik.kakaowebtoon.serverapi.data.comment.CommentReportApiData
import kotlinx.serialization.json.JsonObject
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

@KWHost(KWHostType.API_SERVER)
interface CommentApi {

    @Headers("Content-Type: application/json")
    @POST("comment/v1/comments")
    suspend fun writeComment(@Body jsonObject: JsonObject): Response<ApiResult<CommentApiData>>

    @Headers("Content-Type: application/json")
    @POST("comment/v1/comments/{commentId}/report")
    suspend fun reportComment(
        @Path("commentId") commentId: Long,
        @Body jsonObject: JsonObject
    ): Response<ApiResult<CommentReportApiData>>

    /**
     * The result type is ApiResult<Void>, so no data payload is read; the caller can rely only on
     * the status and the ApiResult wrapper.
     */
    @Headers("Content-Type: application/json")
    @POST("comment/v1/comments/{commentId}/review")
    suspend fun feedback(
        @Path("commentId") commentId: Long,
        @Body jsonObject: JsonObject
    ): Response<ApiResult<Void>>

    @DELETE("comment/v1/comments/{commentId}")
    suspend fun deleteComment(@Path("commentId") commentId: Long): Response<ApiResult<CommentApiData>>

    /**
     * The argument named commentId is sent as relationId, meaning the id of whatever relationType
     * names. A null cursor drops the parameter from the URL, and the default value applies only to
     * Kotlin callers.
     */
    @GET("comment/v1/comments")
    suspend fun getCommentList(
        @Query("relationId") commentId: Long,
        @Query("relationType") relationType: String,
        @Query("sort") sort: String,
        @Query("cursor") cursor: String? = "",
        @Query("limit") limit: Int
    ): Response<ApiResult<CommentApiData>>

    /**
     * Replies are addressed by the parent comment in the path and page with the same cursor and
     * limit pair as getCommentList.
     */
    @GET("comment/v1/comments/{parentCommentId}/replies")
    suspend fun getReplyComment(
        @Path("parentCommentId") parentCommentId: Long,
        @Query("cursor") cursor: String? = "",
        @Query("limit") limit: Int
    ): Response<ApiResult<CommentApiData>>

    /**
     * Block is addressed only by the path and sends the JSON header without a body. unBlock
     * reverses it with a DELETE on the same path.
     */
    @Headers("Content-Type: application/json")
    @POST("comment/v1/comments/{commentId}/block")
    suspend fun block(@Path("commentId") commentId: Long): Response<ApiResult<CommentBlockApiData>>

    @DELETE("comment/v1/comments/{commentId}/block")
    suspend fun unBlock(@Path("commentId") commentId: Long): Response<ApiResult<CommentBlockApiData>>

}
