/*
 * Declares Retrofit calls for a leaguetoon's home: reading its info, plus PUT or DELETE on its
 * like resource.
 */
package net.daum.android.webtoon.core.remote.api

import io.reactivex.Single

import net.daum.android.webtoon.core.remote.data.HomeLeaguetoonApiData

import retrofit2.Response
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface LeaguetoonHomeApi {

    @GET("/leaguetoons/{id}")
    fun getLeaguetoonHomeInfo(@Path("id") leaguetoonId: Long): Single<Response<HomeLeaguetoonApiData>>

    @PUT("/leaguetoons/{id}/like")
    fun createCabinet(@Path("id") leaguetoonId: Long): Single<Response<Void>>

    @DELETE("/leaguetoons/{id}/like")
    fun removeCabinet(@Path("id") leaguetoonId: Long): Single<Response<Void>>

    /**
     * This uses the same PUT path as createCabinet; only the pushOnOff query value, sent as given,
     * tells the two requests apart.
     */
    @PUT("/leaguetoons/{id}/like")
    fun pushOnOff(@Path("id") leaguetoonId: Long, @Query("pushOnOff") onOff: String): Single<Response<Void>>
}
