/*
 * Reloads one episode's data from the repository for each data-sync action and delivers the
 * outcome as ViewerCommonResult values on the UI scheduler. DataSyncTransformer creates the mapper
 * and passes in itself, so the mapper can reach the shared holder.
 */
package net.daum.android.webtoon.framework.viewmodel.viewer.webtoon

import io.reactivex.ObservableSource
import io.reactivex.functions.Function

import net.daum.android.webtoon.framework.logger.Logger

class DataSyncFlatMapper(private val transformer: DataSyncTransformer)
    : Function<ViewerCommonAction.DataSync, ObservableSource<out ViewerCommonResult>> {
    override fun apply(t: ViewerCommonAction.DataSync): ObservableSource<out ViewerCommonResult> {
        if (transformer.holder.DEBUG) {
            Logger.info(Logger.Tag.MVI, "VC dataSyncProcessor flatMap : $t")
        }
        val repoKey = transformer.holder.repository.getRepoKey(t.episodeId)
        // onErrorReturn comes before observeOn, so a failed load also reaches the UI thread, as
        // the ErrorResultMapper result rather than an error that would end the merged stream.
        return transformer.holder.repository.getEpisodeData(repoKey, t.episodeId, t.webtoonId)
                .toObservable()
                .map(EpisodeDataResultMapper)
                .cast(ViewerCommonResult::class.java)
                .onErrorReturn(ErrorResultMapper)
                .observeOn(transformer.holder.schedulerProvider.ui())
    }

}
