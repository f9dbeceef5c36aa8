/*
 * For each scrap-view request, loads the episode's info from the holder's repository and turns it
 * into a show or failure result delivered on the UI scheduler.
 */
package net.daum.android.webtoon.framework.viewmodel.viewer.webtoon

import io.reactivex.ObservableSource
import io.reactivex.functions.Function

import net.daum.android.webtoon.framework.logger.Logger

/**
 * ScrapViewShowProcessor에서 사용
 */
internal class ScrapViewShowFlatMapper(private val processor: ScrapViewShowProcessor<*, *>) : Function<ViewerManagerAction.ScrapViewShow, ObservableSource<out ViewerManagerResult>> {
    override fun apply(t: ViewerManagerAction.ScrapViewShow): ObservableSource<out ViewerManagerResult> {
        if (processor.holder.DEBUG) Logger.info(Logger.Tag.MVI, "scrapViewShowProcessor flatMap : " + t.toString())

        // The repository key comes from getRepoKey for the same episode id, so both arguments
        // refer to one episode.
        return processor.holder.repository.getEpisodeInfo(
                processor.holder.repository.getRepoKey(t.episodeId), t.episodeId)
                .toObservable()
                .map(ScrapViewShowResponseMapper)
                .cast(ViewerManagerResult::class.java)
                .onErrorReturn(ScrapViewShowErrorMapper)
                .observeOn(processor.holder.schedulerProvider.ui())
                .startWith(ViewerManagerResult.ClearPrevResult)
    }
}
