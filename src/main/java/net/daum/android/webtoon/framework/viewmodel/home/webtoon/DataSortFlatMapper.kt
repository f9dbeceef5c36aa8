/*
 * Handles one DataSort action. It fetches the toggled-order episode list for the webtoon's repo
 * key, hands it to DataSortMapper, and delivers the results on the UI scheduler.
 */
package net.daum.android.webtoon.framework.viewmodel.home.webtoon

import io.reactivex.ObservableSource
import io.reactivex.functions.Function

import net.daum.android.webtoon.framework.logger.Logger

class DataSortFlatMapper(val processor: DataSortTransformer) : Function<HomeWebtoonAction.DataSort, ObservableSource<out HomeWebtoonResult>> {

    override fun apply(action: HomeWebtoonAction.DataSort): ObservableSource<out HomeWebtoonResult> {
        if (processor.viewModel.DEBUG) Logger.info(Logger.Tag.MVI, "dataSortProcessor flatMap : $action")
        val webtoonId = action.webtoonId
        val repoKey = processor.viewModel.repository.getRepoKey(webtoonId)

        return processor.viewModel.repository.getSortToggleEpisodeList(repoKey, webtoonId)
                .toObservable()
                .flatMap(DataSortMapper(this, repoKey, webtoonId))
                .cast(HomeWebtoonResult::class.java)
                .onErrorReturn(DataSortErrorMapper)
                .observeOn(processor.viewModel.schedulerProvider.ui())
                .startWith(HomeWebtoonResult.ClearPrevDataEpisodeList)
    }

}
