/*
 * Loads the episode adjacent to the action's episode. It fetches the current episode info, hands
 * it to DataLoadNextEpisodeLoader, emits DataLoading first, and turns any error from the lookup or
 * the load into a DataLoadFailure.
 */
package net.daum.android.webtoon.framework.viewmodel.viewer.webtoon

import io.reactivex.ObservableSource
import io.reactivex.functions.Function

import net.daum.android.webtoon.framework.logger.Logger

internal class DataLoadNextEpisodeFlatMap(val owner: DataLoadNextEpisodeTransformer) : Function<ViewerManagerAction.DataLoadNextEpisode, ObservableSource<out ViewerManagerResult>> {
    override fun apply(action: ViewerManagerAction.DataLoadNextEpisode): ObservableSource<out ViewerManagerResult> {
        if (owner.holder.DEBUG) Logger.info(Logger.Tag.MVI, "dataLoadNextEpisodeProcessor flatMap : $action")
        if (action.forceUpdate) {
            // Runs when the action is mapped, before the lookup below is subscribed, so a forced
            // update refreshes the repository first.
            owner.holder.repository.refreshData()
        }
        // 현재 화차 정보를 조회한 뒤 다음 또는 이전 화차 데이터를 로드한다.
        return owner.holder.repository.getEpisodeInfo(owner.holder.repository.getRepoKey(action.episodeId), action.episodeId)
                .flatMapObservable(DataLoadNextEpisodeLoader(this, action))
                .onErrorReturn(DataLoadFailureMapper)
                .observeOn(owner.holder.schedulerProvider.ui())
                .startWith(ViewerManagerResult.DataLoading)
    }
}
