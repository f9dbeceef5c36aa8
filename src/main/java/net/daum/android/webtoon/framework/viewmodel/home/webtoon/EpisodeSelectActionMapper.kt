/*
 * Turns each payment-mode episode-select action into a result stream. It looks up the repository
 * key, loads the home view data and hands the list to EpisodeSelectRepositoryMapper. Any error
 * becomes a PaymentModeFailure instead of ending the stream.
 */
package net.daum.android.webtoon.framework.viewmodel.home.webtoon

import io.reactivex.ObservableSource
import io.reactivex.functions.Function
import net.daum.android.webtoon.framework.logger.Logger

class EpisodeSelectActionMapper(val transformer: EpisodeSelectTransformer) : Function<HomeWebtoonAction.PaymentModeEpisodeSelect, ObservableSource<out HomeWebtoonResult>> {

    override fun apply(action: HomeWebtoonAction.PaymentModeEpisodeSelect): ObservableSource<out HomeWebtoonResult> {
        if (transformer.ap.DEBUG) {
            Logger.info(Logger.Tag.MVI, "episodeSelectProcessor flatMap : $action")
        }

        val webtoonId = action.webtoonId
        val repoKey = transformer.ap.repository.getRepoKey(webtoonId)

        // startWith comes after observeOn, so PaymentModeNoOp is emitted as soon as the stream is
        // subscribed, before the repository result arrives on the UI scheduler.
        return transformer.ap.repository.getHomeViewDataList(repoKey, webtoonId)
                .flatMap(EpisodeSelectRepositoryMapper(this, action, repoKey, webtoonId))
                .toObservable()
                .cast(HomeWebtoonResult::class.java)
                .onErrorReturn(EpisodeSelectErrorMapper)
                .observeOn(transformer.ap.schedulerProvider.ui())
                .startWith(HomeWebtoonResult.PaymentModeNoOp)

    }
}
