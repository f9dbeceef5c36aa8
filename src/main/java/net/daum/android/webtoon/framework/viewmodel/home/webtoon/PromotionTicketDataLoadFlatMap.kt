/*
 * Handles one promotion data-load action. The login state is checked on every action. When logged
 * out it emits ClearPrevResult and then NeedLogin without contacting the data source. When logged
 * in it emits exactly one result: Loaded or Failure.
 */
package net.daum.android.webtoon.framework.viewmodel.home.webtoon

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

import net.daum.android.webtoon.framework.logger.Logger
import net.daum.android.webtoon.framework.login.WebtoonUserManager

/**
 * 프로모션 이용권 조회
 * 로그인 상태가 아니면 로그인 필요 결과를 전달
 */
internal class PromotionTicketDataLoadFlatMap(
    private val transformer: PromotionTicketDataLoadTransformer
) : Function<PromotionTicketAction.PromotionTicketDataLoad, ObservableSource<out PromotionTicketResult>> {
    override fun apply(action: PromotionTicketAction.PromotionTicketDataLoad): ObservableSource<out PromotionTicketResult> {
        if (transformer.ap.DEBUG) {
            Logger.info(Logger.Tag.MVI, "promotionTicketSendProcessor flatMap : $action")
        }
        // startWith is applied after observeOn, so ClearPrevResult is emitted at subscription,
        // before NeedLogin, which is delivered on the UI scheduler.
        if (!WebtoonUserManager.instance.isLogin) {
            return Observable.just(PromotionTicketResult.NeedLogin)
                .cast(PromotionTicketResult::class.java)
                .observeOn(transformer.ap.schedulerProvider.ui())
                .startWith(PromotionTicketResult.ClearPrevResult)
        }
        // On success, the mapper stores the info in the repository before emitting. On error, a
        // Failure result is emitted instead of ending the stream.
        return transformer.ap.promotionTicketDataSource.getPromotionTicket(action.webtoonId)
            .toObservable()
            .map(PromotionTicketGidamooInfoMapper)
            .cast(PromotionTicketResult::class.java)
            .onErrorReturn(PromotionTicketErrorMapper)
            .observeOn(transformer.ap.schedulerProvider.ui())
    }
}
