/*
 * Uploads a view-history JSON object to the server; the Void response carries only the HTTP
 * status.
 */
package net.daum.android.webtoon.core.remote.api

import com.google.gson.JsonObject

import io.reactivex.Single

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface HistorySyncApi {

    @POST("/view-history")
    fun sendHistoryData(@Body history: JsonObject): Single<Response<Void>>
}
