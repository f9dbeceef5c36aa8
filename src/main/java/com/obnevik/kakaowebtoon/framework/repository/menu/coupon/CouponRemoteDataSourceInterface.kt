/*
 * Declares the remote coupon contract: a suspending call that submits a coupon number and returns
 * view data.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu.coupon

import com.obnevik.kakaowebtoon.framework.repository.RemoteViewDataSource

interface CouponRemoteDataSourceInterface : RemoteViewDataSource<CouponViewData> {

    suspend fun postCoupon(couponNum: String): CouponViewData
}
