package net.daum.android.webtoon.core.remote.api

import io.reactivex.Single
import net.daum.android.webtoon.core.remote.data.CrmThemeApiData
import net.daum.android.webtoon.core.remote.data.HomeWebtoonApiData
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path

/**
 * CRM (personalised promotion) calls, served from the gateway domain.
 */
interface CrmApi {

    @GET("/crm/themes/{themeId}")
    fun getThemeData(@Path("themeId") themeId: Long): Single<Response<CrmThemeApiData>>

    @GET("/crm/promotion-coupons/webtoon/{webtoonId}")
    fun getPromotionCouponInfo(@Path("webtoonId") webtoonId: Long): Single<Response<HomeWebtoonApiData.PromotionCouponInfo>>
}
