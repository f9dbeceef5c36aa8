/*
 * Registers a coupon number through a Retrofit-built coupon API and reports the result to a
 * callback the caller supplies. It returns a Disposable the caller can use to cancel, and callers
 * reach the single instance through the companion SingletonHolder.
 */
package net.daum.android.webtoon.framework.repository.common.remote.interactor

import io.reactivex.disposables.Disposable
import net.daum.android.webtoon.framework.SingletonHolder
import net.daum.android.webtoon.framework.domain.Coupon
import net.daum.android.webtoon.framework.repository.common.remote.ApiHelper
import net.daum.android.webtoon.framework.repository.common.remote.RetrofitApiFactory
import net.daum.android.webtoon.framework.repository.common.remote.api.CouponApi

class CouponInteractor private constructor() {

    /**
     * Built once when the instance is constructed, so every registCoupon call reuses this same API
     * object.
     */
    private val api = RetrofitApiFactory.instance.build(CouponApi::class.java)

    // 쿠폰 등록
    fun registCoupon(no: String, callback: ApiHelper.ApiResponseCallback<Coupon>): Disposable {
        return ApiHelper.checkResponse(callback) { api.registCoupon(no) }
    }

    // 싱글톤
    companion object : SingletonHolder<CouponInteractor>(::CouponInteractor)
}
