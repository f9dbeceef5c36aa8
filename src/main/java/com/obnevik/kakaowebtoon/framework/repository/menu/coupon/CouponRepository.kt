/*
 * Builds a coupon repository that keys cached model data under the "menu:coupon" prefix, while
 * coupon submission goes straight to the remote source.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu.coupon

import com.jalvania.data.cache.TemporaryCacheDataSource
import com.jalvania.data.repository.ModelRepository

class CouponRepository internal constructor(
        private val remoteDataSource: CouponRemoteDataSourceInterface,
        cacheDataSource: TemporaryCacheDataSource
) : ModelRepository<CouponViewData, CouponMeta>(cacheDataSource) {

    override fun repoKeyPrefix(): String {
        return "menu:coupon"
    }

    /**
     * This call skips the cache: the remote result is returned as is and is not stored.
     */
    suspend fun postCoupon(couponNum: String): CouponViewData {
        return remoteDataSource.postCoupon(couponNum)
    }
}
