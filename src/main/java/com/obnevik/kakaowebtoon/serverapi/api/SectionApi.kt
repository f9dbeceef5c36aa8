/*
 * Declares one Retrofit suspend endpoint that fetches the advertisement gift view data.
 */
package com.obnevik.kakaowebtoon.serverapi.api

import com.obnevik.kakaowebtoon.env.common.KWHost
import com.obnevik.kakaowebtoon.env.common.KWHostType
import com.obnevik.kakaowebtoon.serverapi.data.ApiResult
import com.obnevik.kakaowebtoon.serverapi.data.section.AdGiftApiData

import retrofit2.Response
import retrofit2.http.GET

@KWHost(KWHostType.API_SERVER)
interface SectionApi {
    /**
     * It takes no parameters, and body() is null when the response is unsuccessful, so check
     * isSuccessful first.
     */
    @GET("section/v1/view/advertisements/gift")
    suspend fun getAdGift(
    ): Response<ApiResult<AdGiftApiData>?>

}
