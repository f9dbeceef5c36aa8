/*
 * Fetches a webtoon's home info and its promotion coupon info from two different APIs.
 * getWebtoonInfo goes through ApiHelper.checkResponse, but getPromotionCouponInfo does not.
 */
package net.daum.android.webtoon.framework.repository.common.remote.interactor

import io.reactivex.Single

import net.daum.android.webtoon.core.remote.ApiResponse
import net.daum.android.webtoon.core.remote.api.CrmApi
import net.daum.android.webtoon.core.remote.api.WebtoonHomeApi
import net.daum.android.webtoon.core.remote.data.HomeWebtoonApiData
import net.daum.android.webtoon.framework.repository.common.remote.ApiHelper
import net.daum.android.webtoon.framework.repository.common.remote.RemoteApiManager

import retrofit2.Response

class WebtoonHomeInteractor {

    fun getWebtoonInfo(webtoonId: Long): Single<ApiResponse<HomeWebtoonApiData>> {
        return ApiHelper.checkResponse {
            RemoteApiManager.getInstance().getApi(WebtoonHomeApi::class.java, true).getWebtoonInfo(webtoonId)
        }
    }

    /**
     * This returns the raw Retrofit Response with no ApiHelper check, so callers must inspect its
     * status and body themselves. It also asks for CrmApi with false as the second getApi
     * argument, where the other call passes true.
     */
    fun getPromotionCouponInfo(webtoonId: Long): Single<Response<HomeWebtoonApiData.PromotionCouponInfo>> {
        return RemoteApiManager.getInstance().getApi(CrmApi::class.java, false)
            .getPromotionCouponInfo(webtoonId)
    }
}
