/*
 * Answers a show-payment-popup action by loading the webtoon's home view data and gathering the
 * episodes currently marked selected into a PaymentModeShowPaymentPopup result. The stream starts
 * with PaymentModeNoOp and then switches to the UI scheduler for the popup result. Any failure
 * becomes PaymentModeFailure.
 */
package net.daum.android.webtoon.framework.viewmodel.home.webtoon

import io.reactivex.ObservableSource
import io.reactivex.functions.Function
import net.daum.android.webtoon.framework.logger.Logger
import net.daum.android.webtoon.framework.repository.home.webtoon.HomeWebtoonViewData

class PaymentModePopupActionMapper(val transformer: PaymentModePopupTransformer) : Function<HomeWebtoonAction.PaymentModeShowPaymentPopup, ObservableSource<out HomeWebtoonResult>> {

    override fun apply(action: HomeWebtoonAction.PaymentModeShowPaymentPopup): ObservableSource<out HomeWebtoonResult> {
        if (transformer.ap.DEBUG) {
            Logger.info(Logger.Tag.MVI, "episodeSelectListProcessor flatMap : $action")
        }

        val webtoonId = action.webtoonId
        val repoKey = transformer.ap.repository.getRepoKey(webtoonId)

        return transformer.ap.repository.getHomeViewDataList(repoKey, webtoonId).toObservable().map(object : Function<List<HomeWebtoonViewData>, HomeWebtoonResult.PaymentModeShowPaymentPopup> {
            override fun apply(viewDataList: List<HomeWebtoonViewData>): HomeWebtoonResult.PaymentModeShowPaymentPopup {
                // The repository's getEpisodeList narrows the view data first. Only
                // HomeEpisodeInfo items with isSelected set are kept, so when nothing is selected
                // the popup receives an empty list.
                val selectedEpisodeList = transformer.ap.repository.getEpisodeList(viewDataList).filterIsInstance<HomeWebtoonViewData.HomeEpisodeInfo>().filter { it.isSelected }
                return HomeWebtoonResult.PaymentModeShowPaymentPopup(selectedEpisodeList)
            }
        }).cast(HomeWebtoonResult::class.java).onErrorReturn(PaymentModePopupErrorMapper).observeOn(transformer.ap.schedulerProvider.ui()).startWith(HomeWebtoonResult.PaymentModeNoOp)
    }
}
