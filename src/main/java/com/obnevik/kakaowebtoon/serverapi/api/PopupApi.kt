/*
 * Fetches the splash popup and the notice popup from popup/v1 with parameterless GETs. Each
 * returns the raw Response, so a non-2xx status comes back as a value callers must check.
 */
package com.obnevik.kakaowebtoon.serverapi.api

import com.obnevik.kakaowebtoon.env.common.KWHost
import com.obnevik.kakaowebtoon.env.common.KWHostType
import com.obnevik.kakaowebtoon.serverapi.data.ApiResult
import com.obnevik.kakaowebtoon.serverapi.data.main.NoticePopupApiData
import com.obnevik.kakaowebtoon.serverapi.data.main.SplashPopupApiData
import retrofit2.Response
import retrofit2.http.GET

@KWHost(type = KWHostType.API_SERVER)
interface PopupApi {

    @GET("popup/v1/splash")
    suspend fun getSplashPopup(
    ): Response<ApiResult<SplashPopupApiData>>

    @GET("popup/v1/notice")
    suspend fun getNoticePopup(
    ): Response<ApiResult<NoticePopupApiData>>

}
