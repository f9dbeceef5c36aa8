/*
 * Handles one DataLoadRecentlyViewedEpisode action. It fetches the newest episode for the
 * webtoon's repo key, classifies it with RecentlyViewedEpisodeMapper, and emits on the UI
 * scheduler after an initial ClearPrevResult.
 */
package net.daum.android.webtoon.framework.viewmodel.home.webtoon

import io.reactivex.ObservableSource
import io.reactivex.functions.Function

import net.daum.android.webtoon.framework.logger.Logger

class RecentlyViewedEpisodeFlatMapper(val processor: RecentlyViewedEpisodeTransformer) : Function<HomeWebtoonAction.DataLoadRecentlyViewedEpisode, ObservableSource<out HomeWebtoonResult>> {

    override fun apply(action: HomeWebtoonAction.DataLoadRecentlyViewedEpisode): ObservableSource<out HomeWebtoonResult> {
        if (processor.viewModel.DEBUG) Logger.info(Logger.Tag.MVI, "dataLoadRecentlyViewdEpisodeProcessor flatMap : $action")
        val webtoonId = action.webtoonId
        val repoKey = processor.viewModel.repository.getRepoKey(webtoonId)

        return processor.viewModel.repository.getHomeNewestEpisode(repoKey, webtoonId)
            .toObservable()
            .map(RecentlyViewedEpisodeMapper())
            .cast(HomeWebtoonResult::class.java)
            .onErrorReturn(RecentlyViewedErrorMapper())
            .observeOn(processor.viewModel.schedulerProvider.ui())
            .startWith(HomeWebtoonResult.ClearPrevResult)
    }

}
