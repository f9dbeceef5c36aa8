/*
 * Feeds PromotionCouponDataLoad actions through CrmPromotionCouponLoadFlatMap, which uses this
 * transformer's ap for its repository, scheduler and debug flag.
 */
package net.daum.android.webtoon.framework.viewmodel.home.webtoon

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import net.daum.android.webtoon.framework.logger.Logger

internal class CrmPromotionCouponLoadTransformer(val ap : HomeWebtoonAP)
    : ObservableTransformer<HomeWebtoonAction.PromotionCouponDataLoad, HomeWebtoonResult> {

    override fun apply(actions: Observable<HomeWebtoonAction.PromotionCouponDataLoad>) : ObservableSource<HomeWebtoonResult> {
        if (ap.DEBUG) Logger.info(Logger.Tag.MVI, "dataLoadProcessor create")

        // Each action gets its own inner stream, so concurrent loads may finish out of order.
        return actions.flatMap(CrmPromotionCouponLoadFlatMap(this))
    }

}
