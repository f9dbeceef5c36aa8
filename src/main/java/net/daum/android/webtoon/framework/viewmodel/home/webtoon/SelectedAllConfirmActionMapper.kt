/*
 * Handles confirming select-all in payment mode. It calls the repository's selectedEpisodeAll,
 * then reloads the episode list and emits PaymentModeEnter with the returned home info and that
 * list. ClearPrevResult is emitted first, and any error becomes a PaymentModeFailure.
 */
package net.daum.android.webtoon.framework.viewmodel.home.webtoon

import io.reactivex.ObservableSource
import io.reactivex.functions.Function

import net.daum.android.webtoon.framework.logger.Logger
import net.daum.android.webtoon.framework.repository.home.webtoon.HomeWebtoonViewData

class SelectedAllConfirmActionMapper(private val transformer: SelectedAllConfirmTransformer) : Function<HomeWebtoonAction.AllItemSelectedConfirm, ObservableSource<out HomeWebtoonResult>> {
    override fun apply(action: HomeWebtoonAction.AllItemSelectedConfirm):ObservableSource<out HomeWebtoonResult> {
        if (transformer.ap.DEBUG) Logger.info(Logger.Tag.MVI, "selectedAllConfirmProcessor flatMap : $action")
        val webtoonId = action.webtoonId
        val repoKey = transformer.ap.repository.getRepoKey(webtoonId)
        // The episode list is fetched only after selectedEpisodeAll succeeds, because the flatMap
        // chains on its home info. The !! turns a null list into a NullPointerException, which
        // SelectedAllConfirmErrorMapper then reports.
        return transformer.ap.repository.selectedEpisodeAll(repoKey, webtoonId)
                .flatMap { homeInfo: HomeWebtoonViewData.HomeInfo ->
                    transformer.ap.repository.getHomeEpisodeList(repoKey, webtoonId)
                            .map { episodeInfoList: List<HomeWebtoonViewData>? -> HomeWebtoonResult.PaymentModeEnter(homeInfo, episodeInfoList!!) }
                }
                .toObservable()
                .cast(HomeWebtoonResult::class.java)
                .onErrorReturn(SelectedAllConfirmErrorMapper)
                .observeOn(transformer.ap.schedulerProvider.ui())
                .startWith(HomeWebtoonResult.ClearPrevResult)
    }
}
