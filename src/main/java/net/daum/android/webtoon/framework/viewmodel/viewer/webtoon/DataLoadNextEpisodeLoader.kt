/*
 * Picks the next or previous episode ID from the current episode info. It then either reports that
 * no such episode exists, or loads that episode, validates it with DataLoadedEpisodeMapper and
 * expands the result with DataLoadedResultFlatMap.
 */
package net.daum.android.webtoon.framework.viewmodel.viewer.webtoon

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

import net.daum.android.webtoon.framework.repository.viewer.webtoon.ViewerWebtoonViewData

internal class DataLoadNextEpisodeLoader(val owner: DataLoadNextEpisodeFlatMap, val action: ViewerManagerAction.DataLoadNextEpisode) : Function<ViewerWebtoonViewData.EpisodeInfo, ObservableSource<out ViewerManagerResult>> {
    override fun apply(currentEpisodeInfo: ViewerWebtoonViewData.EpisodeInfo): ObservableSource<out ViewerManagerResult> {
        // loadNext 여부에 따라 다음화 또는 이전화 ID를 사용하고, 없으면 더 이상 화차가 없음을 알린다.
        val nextEpisodeId: Long
        if (action.loadNext) {
            // An ID of 0 means there is no adjacent episode. The stream then emits
            // ClearPrevResult, DataLoadingEnd and DataLoadFailNoMoreEpisode, whose flag is true
            // when the next episode is missing and false when the previous one is.
            if (currentEpisodeInfo.nextEpisodeId == 0L) {
                return Observable.just(ViewerManagerResult.ClearPrevResult,
                        ViewerManagerResult.DataLoadingEnd,
                        ViewerManagerResult.DataLoadFailNoMoreEpisode(true))
                        .observeOn(owner.owner.holder.schedulerProvider.ui())
            } else {
                nextEpisodeId = currentEpisodeInfo.nextEpisodeId
            }
        } else {
            if (currentEpisodeInfo.prevEpisodeId == 0L) {
                return Observable.just(ViewerManagerResult.ClearPrevResult,
                        ViewerManagerResult.DataLoadingEnd,
                        ViewerManagerResult.DataLoadFailNoMoreEpisode(false))
                        .observeOn(owner.owner.holder.schedulerProvider.ui())
            } else {
                nextEpisodeId = currentEpisodeInfo.prevEpisodeId
            }
        }
        // The target episode gets its own repository key, which DataLoadedEpisodeMapper uses to
        // clear that cache when the loaded data is not a DataLoaded result.
        val repoKey = owner.owner.holder.repository.getRepoKey(nextEpisodeId)
        return owner.owner.holder.repository.loadViewDataGetEpisodeInfo(repoKey = repoKey, episodeId = nextEpisodeId)
                .toObservable()
                .map(DataLoadedEpisodeMapper(this, repoKey))
                .flatMap(DataLoadedResultFlatMap(this))
    }
}
