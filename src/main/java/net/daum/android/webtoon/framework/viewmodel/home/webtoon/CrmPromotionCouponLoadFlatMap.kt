/*
 * Loads the CRM promotion coupon for a webtoon. Logged-out users get
 * PromotionCouponDataLoadNeedLogin at once and no request is made. Otherwise the cached home info
 * supplies an optional title for the repository call. The coupon becomes
 * PromotionCouponDataLoaded, or PromotionCouponDataLoadFailure on error, and either is observed on
 * the UI scheduler.
 */
package net.daum.android.webtoon.framework.viewmodel.home.webtoon

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function
import net.daum.android.webtoon.framework.logger.Logger
import net.daum.android.webtoon.framework.login.WebtoonUserManager
import net.daum.android.webtoon.framework.repository.home.webtoon.HomeWebtoonViewData

internal class CrmPromotionCouponLoadFlatMap(private val transformer : CrmPromotionCouponLoadTransformer)
    : Function<HomeWebtoonAction.PromotionCouponDataLoad, ObservableSource<out HomeWebtoonResult>>{
    override fun apply(action: HomeWebtoonAction.PromotionCouponDataLoad) : ObservableSource<out HomeWebtoonResult> {
        if (transformer.ap.DEBUG) Logger.info(Logger.Tag.MVI, "dataLoadProcessor flatMap : $action")

        // Login is checked once, when apply runs, and a later login change does not affect this
        // action.
        if(!WebtoonUserManager.instance.isLogin) {
            // The cast makes this branch's type match the repository branch, which also yields
            // HomeWebtoonResult.
            return Observable.just(HomeWebtoonResult.PromotionCouponDataLoadNeedLogin)
                .cast(HomeWebtoonResult::class.java)
                .observeOn(transformer.ap.schedulerProvider.ui())
        }

        val repoKey = transformer.ap.repository.getRepoKey(action.webtoonId)

        // 캐시된 데이터가 HomeInfo 가 아니면 제목 없이 요청
        val homeInfo = transformer.ap.repository.getHomeInfo(repoKey, action.webtoonId)
        val info = homeInfo as? HomeWebtoonViewData.HomeInfo

        // Unlike the alive-info path, no ClearPrevResult is emitted first, so an earlier coupon
        // result stays until this one arrives.
        return transformer.ap.repository.loadCrmPromotionCoupon(action.webtoonId, info?.title)
            .toObservable()
            .map(CrmPromotionCouponResultMapper)
            .cast(HomeWebtoonResult::class.java)
            .onErrorReturn(CrmPromotionCouponErrorMapper)
            .observeOn(transformer.ap.schedulerProvider.ui())
    }
}
