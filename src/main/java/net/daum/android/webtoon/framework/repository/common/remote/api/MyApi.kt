/*
 * Declares the Retrofit calls for the signed-in user's profile, summary, cabinet, cash, order,
 * gift and update-date data, plus two calls that change state. Each returns a Single of the raw
 * Response, so status codes stay visible. Calls typed Void carry only a status, and
 * ApiHelper.checkResponse reports their success body as null.
 */
package net.daum.android.webtoon.framework.repository.common.remote.api

import io.reactivex.Single
import net.daum.android.webtoon.core.remote.data.GiftApiData
import net.daum.android.webtoon.core.remote.data.MyApiData
import net.daum.android.webtoon.core.remote.data.MySettlementApiData
import net.daum.android.webtoon.core.remote.data.MyWebtoonCashApiData
import net.daum.android.webtoon.framework.domain.Cabinet
import net.daum.android.webtoon.framework.domain.LastUpdateDate
import net.daum.android.webtoon.framework.domain.WebtoonUser
import retrofit2.Response
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The signed-in user's own data; every call needs the login cookie.
 */
interface MyApi {

    @GET("/my/user")
    fun getUserData(): Single<Response<WebtoonUser>>

    @GET("/my")
    fun getMyInfoData(): Single<Response<MyApiData>>

    /** sortType null leaves the order to the server. */
    @GET("/my/cabinets")
    fun getSideCabinetInfoData(
        @Query("type") type: String,
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int,
        @Query("sortType") sortType: String?
    ): Single<Response<ArrayList<Cabinet>>>

    /**
     * Retrofit sends a list query as one ids parameter per element, as in ids=3&ids=7; an empty
     * list sends no ids parameter at all.
     */
    @DELETE("/my/cabinets")
    fun removeCabinets(@Query("ids") cabinetIds: List<String>): Single<Response<Void>>

    @GET("/my/webtoon-cash")
    fun getWebtoonCashData(@Query("page") page: Int, @Query("pageSize") pageSize: Int): Single<Response<MyWebtoonCashApiData>>

    @GET("/my/product-orders")
    fun getProductOrderData(): Single<Response<ArrayList<MySettlementApiData>>>

    /**
     * A POST with no request body. Its success is known only from the status code, since the Void
     * answer has no content.
     */
    @POST("/my/pay-agreement")
    fun payAgreement(): Single<Response<Void>>

    /**
     * This is paged the same way as getWebtoonCashData, but the answer is a bare list rather than
     * a wrapper object.
     */
    @GET("/my/gifts")
    fun getGiftList(@Query("page") page: Int, @Query("pageSize") pageSize: Int): Single<Response<ArrayList<GiftApiData>>>

    @GET("/my/last-update-date")
    fun getLastUpdateDate(): Single<Response<LastUpdateDate>>
}
