/*
 * Turns each DataSyncGidamooInfo action into a stream of results for the home screen. It first
 * emits ClearPrevDataEpisodeList, then syncs gidamoo info together with episode info in the
 * repository. Next it emits DataUpdatedProgressGidamoo with the synced info, then
 * DataUpdatedEpisodeListNoAnimation with the episode list it reads again. Any failure along the
 * way becomes a single DataLoadFailure.
 */
package net.daum.android.webtoon.framework.viewmodel.home.webtoon

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer

import net.daum.android.webtoon.framework.logger.Logger
import net.daum.android.webtoon.framework.repository.home.webtoon.HomeWebtoonViewData
import net.daum.android.webtoon.framework.util.ErrorUtils

class DataSyncGidamooInfoTransformer(val ap: HomeWebtoonAP) : ObservableTransformer<HomeWebtoonAction.DataSyncGidamooInfo, HomeWebtoonResult> {
    override fun apply(actions: Observable<HomeWebtoonAction.DataSyncGidamooInfo>): ObservableSource<HomeWebtoonResult> = actions.run {
        if (ap.DEBUG) Logger.info(Logger.Tag.MVI, "dataSyncGidamooInfoProcessor create")
        // flatMap keeps each action's stream running independently, so results from overlapping
        // actions may interleave.
        flatMap { action: HomeWebtoonAction.DataSyncGidamooInfo ->
            if (ap.DEBUG) Logger.info(Logger.Tag.MVI, "dataSyncGidamooInfoProcessor flatMap : $action")
            val webtoonId = action.webtoonId
            // The same repoKey is passed to both the sync and the episode-list read, so both touch
            // the same repository entry.
            val repoKey = ap.repository.getRepoKey(webtoonId)
            ap.repository.syncGidamooInfoWithEpisodeInfo(repoKey, webtoonId)
                    .toObservable()
                    .flatMap { viewDataList: List<HomeWebtoonViewData> ->
                        val info = viewDataList.filterIsInstance<HomeWebtoonViewData.HomeGidamooInfo>().first()
                        // concat emits the progress result before it subscribes to the
                        // episode-list read, so the order of the two results is fixed.
                        Observable.concat(
                                Observable.just(
                                        HomeWebtoonResult.DataUpdatedProgressGidamoo(info)
                                ),
                                ap.repository.getHomeEpisodeList(repoKey, webtoonId)
                                        .flatMapObservable { episodeList ->
                                            Observable.just(
                                                    HomeWebtoonResult.DataUpdatedEpisodeListNoAnimation(episodeList)
                                            )
                                        }
                        )
                    }
                    .cast(HomeWebtoonResult::class.java)
                    .onErrorReturn { HomeWebtoonResult.DataLoadFailure(ErrorUtils.getErrorMessage(it)) }
                    .observeOn(ap.schedulerProvider.ui())
                    .startWith(HomeWebtoonResult.ClearPrevDataEpisodeList)
        }
    }
}
