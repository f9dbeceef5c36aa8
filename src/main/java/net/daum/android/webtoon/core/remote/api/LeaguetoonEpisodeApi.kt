/*
 * Declares a Retrofit endpoint that fetches viewer data for one leaguetoon episode by id,
 * delivered as an RxJava Single of the raw Response.
 */
package net.daum.android.webtoon.core.remote.api

import io.reactivex.Single

import net.daum.android.webtoon.core.remote.data.ViewerLeaguetoonApiData

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path

interface LeaguetoonEpisodeApi {

    @GET("viewer/leaguetoon/{leaguetoonEpisodeId}")
    fun getViewerData(@Path("leaguetoonEpisodeId") leaguetoonEpisodeId: Long): Single<Response<ViewerLeaguetoonApiData>>
}
