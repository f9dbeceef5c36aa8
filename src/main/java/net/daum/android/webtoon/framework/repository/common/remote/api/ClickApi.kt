/*
 * Retrofit interface that reports a content view with a single POST. Every field travels as a
 * query parameter, and the call returns a Single that emits the raw Response with no body.
 */
package net.daum.android.webtoon.framework.repository.common.remote.api

import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.POST
import retrofit2.http.Query

interface ClickApi {
    /**
     * Every parameter is nullable, and Retrofit leaves out a query parameter whose value is null,
     * so the request can go out with any subset of these fields.
     */
    @POST("/v5/content_view")
    fun contentView(@Query("content_type") contentType: String?,
                   @Query("content_id") contentId: Long?,
                   @Query("platform") platform: String?,
                   @Query("age") age: String?,
                   @Query("gender") gender: String?,
                   @Query("uuid") uuid: String?,
                   @Query("version") version: String?): Single<Response<Void>>
}
