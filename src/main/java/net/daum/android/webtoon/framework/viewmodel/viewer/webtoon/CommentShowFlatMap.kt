/*
 * Turns one comment-show action into a result stream: alive-type actions read alive file data
 * under a dedicated cache key, others read episode info. Either way a mapper wraps the payload,
 * errors become CommentShowFailure, and ClearPrevResult is emitted first.
 */
package net.daum.android.webtoon.framework.viewmodel.viewer.webtoon

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

import net.daum.android.webtoon.framework.logger.Logger

internal class CommentShowFlatMap(val owner: CommentShowTransformer) : Function<ViewerManagerAction.CommentShow, ObservableSource<out ViewerManagerResult>> {
    override fun apply(action: ViewerManagerAction.CommentShow): ObservableSource<out ViewerManagerResult> {
        if (owner.holder.DEBUG) Logger.info(Logger.Tag.MVI, "commentShowProcessor flatMap : $action")
        // clear prev result 액션을 이전 처리 결과를 클리어하는데 사용한다.
        val observable: Observable<ViewerManagerResult> = if (action.aliveType) {
            val episodeId = action.episodeId
            // Appending ":alive" to the episode's repository key keeps alive data cached apart
            // from that episode's regular entry.
            val cachingKey: String = "${owner.holder.repository.getRepoKey(episodeId)}:alive"

            // The cast widens CommentAliveShow to ViewerManagerResult so onErrorReturn may return
            // a CommentShowFailure. startWith sits after observeOn, so ClearPrevResult is emitted
            // at subscription rather than on the UI scheduler.
            owner.holder.repository.getAliveFileData(repoKey = cachingKey, aliveId = episodeId)
                    .toObservable()
                    .map(CommentAliveInfoMapper)
                    .cast(ViewerManagerResult::class.java)
                    .onErrorReturn(CommentAliveErrorMapper)
                    .observeOn(owner.holder.schedulerProvider.ui())
                    .startWith(ViewerManagerResult.ClearPrevResult)
        } else {
            owner.holder.repository.getEpisodeInfo(repoKey = owner.holder.repository.getRepoKey(action.episodeId), episodeId = action.episodeId)
                    .toObservable()
                    .map(CommentShowMapper)
                    .cast(ViewerManagerResult::class.java)
                    .onErrorReturn(CommentShowErrorMapper)
                    .observeOn(owner.holder.schedulerProvider.ui())
                    .startWith(ViewerManagerResult.ClearPrevResult)
        }
        return observable

    }
}
