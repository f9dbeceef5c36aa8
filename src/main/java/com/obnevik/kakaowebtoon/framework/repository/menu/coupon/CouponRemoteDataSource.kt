/*
 * Submits a coupon number to the gift API, whose instance comes from Koin on each call, and maps
 * the response into view data.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu.coupon

import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.serverapi.ApiHelper
import com.obnevik.kakaowebtoon.serverapi.api.MainGiftApi

class CouponRemoteDataSource : CouponRemoteDataSourceInterface {

    override suspend fun postCoupon(couponNum: String): CouponViewData {
        // Each missing result or flag becomes false, so a response with no result yields
        // CouponViewData(false, false, false).
        return ApiHelper.checkCoroutineResponse(call = {
            KoinHelper.getObj(MainGiftApi::class.java).postCoupon(couponNum)
        }, success = {
            CouponViewData(it.result?.additionalProp1 ?: false,
                    it.result?.additionalProp2 ?: false,
                    it.result?.additionalProp3 ?: false)
        })
    }

}
