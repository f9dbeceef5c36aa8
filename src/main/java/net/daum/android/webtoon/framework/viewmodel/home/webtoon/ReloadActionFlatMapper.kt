/*
 * Builds one stream for each reload action. The stream refreshes the repository, loads the
 * webtoon's view data, maps it through ReloadDataListMapper and delivers the results on the ui
 * scheduler.
 */
package net.daum.android.webtoon.framework.viewmodel.home.webtoon

import io.reactivex.ObservableSource
import io.reactivex.functions.Function

import net.daum.android.webtoon.framework.logger.Logger

class ReloadActionFlatMapper(val transformer: ReloadActionTransformer) : Function<HomeWebtoonAction.DataLoadForReload, ObservableSource<out HomeWebtoonResult>> {
    override fun apply(action: HomeWebtoonAction.DataLoadForReload): ObservableSource<out HomeWebtoonResult> {
        if (transformer.ap.DEBUG) { Logger.info(Logger.Tag.MVI, "dataLoadForReloadProcessor flatMap : $action") }

        // Runs synchronously as soon as the action arrives, before the load below is built.
        transformer.ap.repository.refreshData()

        val webtoonId = action.webtoonId
        val repoKey = transformer.ap.repository.getRepoKey(webtoonId)
        val webtoonListIndex = 1
        val webtoonListCount = 1000

        // startWith comes after observeOn, so DataLoading reaches the subscriber first and on the
        // subscribing thread. Any error, even one raised after some results, becomes a single
        // DataLoadFailure that ends the stream.
        return transformer.ap.repository.loadViewDataList(repoKey, webtoonListIndex, webtoonListCount, webtoonId)
            .toObservable()
            .flatMap(ReloadDataListMapper(this, repoKey, webtoonId))
            .cast(HomeWebtoonResult::class.java)
            .onErrorReturn(ReloadErrorMapper)
            .observeOn(transformer.ap.schedulerProvider.ui())
            .startWith(HomeWebtoonResult.DataLoading)
    }
}
