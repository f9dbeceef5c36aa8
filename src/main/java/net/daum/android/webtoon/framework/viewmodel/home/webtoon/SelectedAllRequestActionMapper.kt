/*
 * Answers a select-all request by loading the webtoon's episode list and summarizing it into
 * counts and prices through SelectedAllRequestEpisodeMapper. ClearPrevResult goes out first. A
 * load or mapping error becomes a PaymentModeFailure, and results are observed on the UI
 * scheduler.
 */
package net.daum.android.webtoon.framework.viewmodel.home.webtoon

import io.reactivex.ObservableSource
import io.reactivex.functions.Function

import net.daum.android.webtoon.framework.logger.Logger

class SelectedAllRequestActionMapper(private val transformer: SelectedAllRequestTransformer) : Function<HomeWebtoonAction.AllItemSelectedRequest, ObservableSource<out HomeWebtoonResult>> {
    override fun apply(action: HomeWebtoonAction.AllItemSelectedRequest): ObservableSource<out HomeWebtoonResult> {
        if (transformer.ap.DEBUG) Logger.info(Logger.Tag.MVI, "selectedAllRequestProcessor flatMap : $action")
        val webtoonId = action.webtoonId
        val repoKey = transformer.ap.repository.getRepoKey(webtoonId)
        // Unlike the confirm path, this path only reads the list and calls no repository method
        // that changes the selection.
        return transformer.ap.repository.getHomeEpisodeList(repoKey, webtoonId)
                .toObservable()
                .map(SelectedAllRequestEpisodeMapper)
                .cast(HomeWebtoonResult::class.java)
                .onErrorReturn(SelectedAllRequestErrorMapper)
                .observeOn(transformer.ap.schedulerProvider.ui())
                .startWith(HomeWebtoonResult.ClearPrevResult)
    }
}
