/*
 * Handles one DataLoad action. It may first force a refresh, then loads the view data list,
 * expands it through LoadDataListMapper, and emits the results on the UI scheduler. DataLoading
 * comes first, and errors are folded into DataLoadFailure.
 */
package net.daum.android.webtoon.framework.viewmodel.home.webtoon

import io.reactivex.ObservableSource
import io.reactivex.functions.Function

import net.daum.android.webtoon.framework.logger.Logger

class DataLoadFlatMapper(val processor: DataLoadTransformer) : Function<HomeWebtoonAction.DataLoad, ObservableSource<out HomeWebtoonResult>> {

    override fun apply(action: HomeWebtoonAction.DataLoad): ObservableSource<out HomeWebtoonResult> {
        if (processor.viewModel.DEBUG) Logger.info(Logger.Tag.MVI, "dataLoadProcessor flatMap : $action")
        val webtoonId = action.webtoonId
        val repoKey = processor.viewModel.repository.getRepoKey(webtoonId)
        // This runs as soon as the action arrives, before loadViewDataList is called, so the
        // refresh and cache clear for this repo key happen first. onErrorReturn below keeps any
        // load failure from ending the action stream.
        if (action.forceUpdate) {
            processor.viewModel.repository.refreshData()
            processor.viewModel.repository.clearCacheData(repoKey)
        }

        return processor.viewModel.repository.loadViewDataList(repoKey, 1, 1000, webtoonId)
                .toObservable()
                .flatMap(LoadDataListMapper(this))
                .cast(HomeWebtoonResult::class.java)
                .onErrorReturn(DataLoadErrorMapper)
                .observeOn(processor.viewModel.schedulerProvider.ui())
                .startWith(HomeWebtoonResult.DataLoading)
    }

}
