/*
 * Turns one payment-mode click on a recently viewed episode into a stream of results. It looks up
 * the repo key for the webtoon, loads the home view data list and hands that list to
 * RecentlyViewedEpisodeClickMapper. The transformer supplies the repository, the debug flag and
 * the schedulers through its ap field.
 */
package net.daum.android.webtoon.framework.viewmodel.home.webtoon

import io.reactivex.ObservableSource
import io.reactivex.functions.Function

import net.daum.android.webtoon.framework.logger.Logger

class PaymentModeRecentlyViewedEpisodeClickActionMapper(private val transformer: PaymentModeRecentlyViewedEpisodeClickTransformer) : Function<HomeWebtoonAction.PaymentModeRecentlyViewedEpisodeClick, ObservableSource<out HomeWebtoonResult>> {
    override fun apply(action: HomeWebtoonAction.PaymentModeRecentlyViewedEpisodeClick): ObservableSource<out HomeWebtoonResult> {
        if (transformer.ap.DEBUG) Logger.info(Logger.Tag.MVI, "paymentModeRecentlyViewedEpisodeClickProcessor flatMap : $action")
        val webtoonId = action.webtoonId
        val repoKey = transformer.ap.repository.getRepoKey(webtoonId)
        // PaymentModeNoOp is emitted first, before any repository result. A failure becomes a
        // single result from RecentlyViewedEpisodeClickErrorMapper instead of ending the outer
        // stream.
        return transformer.ap.repository.getHomeViewDataList(repoKey, webtoonId)
                .flatMap(RecentlyViewedEpisodeClickMapper(action, webtoonId))
                .toObservable()
                .cast(HomeWebtoonResult::class.java)
                .onErrorReturn(RecentlyViewedEpisodeClickErrorMapper)
                .observeOn(transformer.ap.schedulerProvider.ui())
                .startWith(HomeWebtoonResult.PaymentModeNoOp)
    }
}
