/*
 * Maps any error from the coupon request to PromotionCouponDataLoadFailure and discards the
 * throwable.
 */
package net.daum.android.webtoon.framework.viewmodel.home.webtoon

import io.reactivex.functions.Function

internal object CrmPromotionCouponErrorMapper : Function<Throwable, HomeWebtoonResult> {
    override fun apply(it: Throwable): HomeWebtoonResult {
        return HomeWebtoonResult.PromotionCouponDataLoadFailure
    }
}
