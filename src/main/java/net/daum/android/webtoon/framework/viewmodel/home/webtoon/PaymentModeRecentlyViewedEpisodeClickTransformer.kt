/*
 * Feeds the stream of payment-mode recently viewed episode clicks into the action mapper. Each
 * click is flat-mapped into its own result stream, so clicks that overlap can have their results
 * interleave. The mapper reads the repository, schedulers and debug flag from the ap given here.
 */
package net.daum.android.webtoon.framework.viewmodel.home.webtoon

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer

import net.daum.android.webtoon.framework.logger.Logger

class PaymentModeRecentlyViewedEpisodeClickTransformer(val ap: HomeWebtoonAP) : ObservableTransformer<HomeWebtoonAction.PaymentModeRecentlyViewedEpisodeClick, HomeWebtoonResult> {
    override fun apply(actions: Observable<HomeWebtoonAction.PaymentModeRecentlyViewedEpisodeClick>): ObservableSource<HomeWebtoonResult> {
        if (ap.DEBUG) Logger.info(Logger.Tag.MVI, "paymentModeRecentlyViewedEpisodeClickProcessor create")
        return actions.flatMap(PaymentModeRecentlyViewedEpisodeClickActionMapper(this))
    }
}
