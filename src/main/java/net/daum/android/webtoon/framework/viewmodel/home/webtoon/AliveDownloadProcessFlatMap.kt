/*
 * For each AliveDownloadProcess action, this requests the alive info for its webtoonId. It emits
 * ClearPrevResult first, then either the mapped result or a DataLoadFailure, with both delivered
 * on the UI scheduler.
 */
package net.daum.android.webtoon.framework.viewmodel.home.webtoon

import io.reactivex.ObservableSource
import io.reactivex.functions.Function
import net.daum.android.webtoon.framework.logger.Logger

internal class AliveDownloadProcessFlatMap(private val transformer : AliveDownloadProcessTransformer)
    : Function<HomeWebtoonAction.AliveDownloadProcess, ObservableSource<out HomeWebtoonResult>>{

    override fun apply(action: HomeWebtoonAction.AliveDownloadProcess) : ObservableSource<out HomeWebtoonResult> {
        if (transformer.ap.DEBUG) Logger.info(Logger.Tag.MVI, "aliveDownloadProcessProcessor flatMap : ${action}")

        // The cast widens the mapper's output so onErrorReturn can emit a failure result.
        // startWith comes after observeOn, so ClearPrevResult is emitted synchronously on
        // subscription rather than on the UI scheduler.
        return transformer.ap.repository.getAliveInfo(action.webtoonId)
            .toObservable()
            .map(AliveDownloadProcessResultMapper(action))
            .cast(HomeWebtoonResult::class.java)
            .onErrorReturn(AliveDownloadErrorMapper)
            .observeOn(transformer.ap.schedulerProvider.ui())
            .startWith(HomeWebtoonResult.ClearPrevResult)
    }
}
