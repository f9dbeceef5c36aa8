/*
 * Clears the episode selection through the repository, then reloads the episode list and emits
 * PaymentModeExit with the returned home info and the list. Unlike the select-all paths, no
 * ClearPrevResult is emitted first. A failure of the clear itself becomes a PaymentModeFailure.
 */
package net.daum.android.webtoon.framework.viewmodel.home.webtoon

import io.reactivex.ObservableSource
import io.reactivex.functions.Function

import net.daum.android.webtoon.framework.logger.Logger
import net.daum.android.webtoon.framework.repository.home.webtoon.HomeWebtoonViewData

class SelectedClearActionMapper(private val transformer: SelectedClearTransformer) : Function<HomeWebtoonAction.AllItemSelectedClear, ObservableSource<out HomeWebtoonResult>> {
    override fun apply(action: HomeWebtoonAction.AllItemSelectedClear): ObservableSource<out HomeWebtoonResult> {
        if (transformer.ap.DEBUG) Logger.info(Logger.Tag.MVI, "selectedClearProcessor flatMap : $action")
        val webtoonId = action.webtoonId
        val repoKey = transformer.ap.repository.getRepoKey(webtoonId)
        return transformer.ap.repository.selectedEpisodeClear(repoKey, webtoonId)
                .toObservable()
                .map { homeInfo: HomeWebtoonViewData.HomeInfo ->
                    // Falls back to an empty episode list when loading fails
                    val list = transformer.ap.repository.getHomeEpisodeList(repoKey, webtoonId)
                            .onErrorReturnItem(emptyList())
                            .blockingGet()
                    HomeWebtoonResult.PaymentModeExit(homeInfo, list)
                }
                .cast(HomeWebtoonResult::class.java)
                .onErrorReturn(SelectedClearErrorMapper)
                .observeOn(transformer.ap.schedulerProvider.ui())
    }
}
