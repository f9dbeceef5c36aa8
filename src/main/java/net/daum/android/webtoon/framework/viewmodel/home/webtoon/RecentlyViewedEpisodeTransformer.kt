/*
 * Entry point for DataLoadRecentlyViewedEpisode actions. Each action is flat-mapped through a new
 * RecentlyViewedEpisodeFlatMapper, so several lookups may be in flight at once and their results
 * merge.
 */
package net.daum.android.webtoon.framework.viewmodel.home.webtoon

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer

import net.daum.android.webtoon.framework.logger.Logger

class RecentlyViewedEpisodeTransformer(val viewModel: HomeWebtoonAP) : ObservableTransformer<HomeWebtoonAction.DataLoadRecentlyViewedEpisode, HomeWebtoonResult> {

    override fun apply(actions: Observable<HomeWebtoonAction.DataLoadRecentlyViewedEpisode>): ObservableSource<HomeWebtoonResult> {
        if (viewModel.DEBUG) Logger.info(Logger.Tag.MVI, "dataLoadRecentlyViewdEpisodeProcessor create")
        return actions.flatMap(RecentlyViewedEpisodeFlatMapper(this))
    }

}
