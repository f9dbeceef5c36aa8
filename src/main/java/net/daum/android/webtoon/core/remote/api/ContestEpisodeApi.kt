/*
 * Declares a Retrofit endpoint that loads viewer data for one contest episode by id, emitted
 * through an RxJava Single.
 */
package net.daum.android.webtoon.core.remote.api

import io.reactivex.Single

import net.daum.android.webtoon.core.remote.data.ContestViewerApiData

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path

interface ContestEpisodeApi {

    @GET("viewer/entry-webtoon/{contestEpisodeId}")
    fun getViewerData(@Path("contestEpisodeId") contestEpisodeId: Long): Single<Response<ContestViewerApiData>>
}
