/*
 * For each alive-share request, fetches the alive file data from the repository and wraps it as a
 * ShareAlive result delivered on the UI scheduler.
 */
package net.daum.android.webtoon.framework.viewmodel.viewer.webtoon

import io.reactivex.ObservableSource
import io.reactivex.functions.Function

import net.daum.android.webtoon.framework.logger.Logger

/**
 * ShareAliveProcessor에서 사용
 */
internal class ShareAliveFlatMapper(private val processor: ShareAliveProcessor<*, *>) : Function<ViewerManagerAction.ShareAlive, ObservableSource<out ViewerManagerResult>> {
    override fun apply(t: ViewerManagerAction.ShareAlive): ObservableSource<out ViewerManagerResult> {
        if (processor.holder.DEBUG) Logger.info(Logger.Tag.MVI, "shareAliveProcessor flatMap : " + t.toString())

        // Appending ":alive" to the ordinary repo key gives alive data a key distinct from the one
        // getRepoKey returns for the same id.
        val repoKey = "${processor.holder.repository.getRepoKey(t.aliveId)}:alive"

        // Unlike the episode and ticket paths, no ClearPrevResult is emitted first, so only the
        // success or failure item reaches the UI.
        return processor.holder.repository.getAliveFileData(repoKey, t.aliveId)
                .toObservable()
                .map(ShareAliveResponseMapper)
                .cast(ViewerManagerResult::class.java)
                .onErrorReturn(ShareAliveErrorMapper)
                .observeOn(processor.holder.schedulerProvider.ui())
    }
}
