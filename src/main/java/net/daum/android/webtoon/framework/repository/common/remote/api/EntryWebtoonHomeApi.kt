/*
 * Retrofit interface that fetches one entry webtoon's home info by its numeric id, which is placed
 * into the path, and returns it as a Response inside a Single.
 */
package net.daum.android.webtoon.framework.repository.common.remote.api

import io.reactivex.Single
import net.daum.android.webtoon.framework.domain.EntryWebtoonHomeInfo
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path

interface EntryWebtoonHomeApi {

    @GET("/entry-webtoons/{id}")
    fun getEntryWebtoonInfo(@Path("id") entryWebtoonId: Long): Single<Response<EntryWebtoonHomeInfo>>
}
