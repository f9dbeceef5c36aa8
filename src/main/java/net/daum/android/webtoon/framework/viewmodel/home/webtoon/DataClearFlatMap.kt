/*
 * Clears the repository's cached data under the key getRepoKey gives for the action's webtoonId,
 * then returns an empty stream, so the action yields no result.
 */
package net.daum.android.webtoon.framework.viewmodel.home.webtoon

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function
import net.daum.android.webtoon.framework.logger.Logger

internal class DataClearFlatMap(private val transformer : DataClearTransformer)
    : Function<HomeWebtoonAction.DataClear, ObservableSource<out HomeWebtoonResult>>{

    override fun apply(action: HomeWebtoonAction.DataClear) : ObservableSource<out HomeWebtoonResult> {
        if (transformer.ap.DEBUG) Logger.info(Logger.Tag.MVI, "dataClearProcessor flatMap : ${action}")

        val webtoonId = action.webtoonId
        val repoKey = transformer.ap.repository.getRepoKey(webtoonId)
        // Clearing happens inside apply, before the returned stream is subscribed.
        transformer.ap.repository.clearCacheData(repoKey)

        return Observable.create(DataClearSubscriber)
    }
}
