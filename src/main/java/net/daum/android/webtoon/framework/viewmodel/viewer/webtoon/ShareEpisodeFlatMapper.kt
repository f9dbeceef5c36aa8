/*
 * For each episode-share request, loads the episode info and emits it as a ShareEpisode result, or
 * as a DataLoadFailure, on the UI scheduler.
 */
package net.daum.android.webtoon.framework.viewmodel.viewer.webtoon

import io.reactivex.ObservableSource
import io.reactivex.functions.Function

import net.daum.android.webtoon.framework.logger.Logger

/**
 * ShareEpisodeProcessor에서 사용
 */
internal class ShareEpisodeFlatMapper(private val processor: ShareEpisodeProcessor<*, *>) : Function<ViewerManagerAction.ShareEpisode, ObservableSource<out ViewerManagerResult>> {
    override fun apply(t: ViewerManagerAction.ShareEpisode): ObservableSource<out ViewerManagerResult> {
        if (processor.holder.DEBUG) Logger.info(Logger.Tag.MVI, "shareEpisodeProcessor flatMap : " + t.toString())

        // This is the same lookup the scrap-view path makes: the key from getRepoKey together with
        // the episode id.
        return processor.holder.repository.getEpisodeInfo(
                processor.holder.repository.getRepoKey(t.episodeId), t.episodeId)
                .toObservable()
                .map(ShareEpisodeResponseMapper)
                .cast(ViewerManagerResult::class.java)
                .onErrorReturn(ShareEpisodeErrorMapper)
                .observeOn(processor.holder.schedulerProvider.ui())
                .startWith(ViewerManagerResult.ClearPrevResult)
    }
}
