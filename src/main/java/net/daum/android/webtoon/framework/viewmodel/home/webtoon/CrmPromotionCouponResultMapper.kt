/*
 * Wraps a loaded CouponPromotionInfo in PromotionCouponDataLoaded. Its narrower return type is why
 * the caller casts to HomeWebtoonResult before onErrorReturn.
 */
package net.daum.android.webtoon.framework.viewmodel.home.webtoon

import io.reactivex.functions.Function
import net.daum.android.webtoon.framework.repository.home.webtoon.HomeWebtoonViewData

internal object CrmPromotionCouponResultMapper : Function<HomeWebtoonViewData.CouponPromotionInfo, HomeWebtoonResult.PromotionCouponDataLoaded> {
    override fun apply(crmPromotion: HomeWebtoonViewData.CouponPromotionInfo): HomeWebtoonResult.PromotionCouponDataLoaded {
        return HomeWebtoonResult.PromotionCouponDataLoaded(crmPromotion)
    }
}
