/*
 * For each viewer type change action, loads the episode info with the requested viewer type and
 * emits ClearPrevResult first, then either DataChanged or DataLoadFailure.
 */
package net.daum.android.webtoon.framework.viewmodel.viewer.webtoon

import io.reactivex.ObservableSource
import io.reactivex.functions.Function

import net.daum.android.webtoon.framework.logger.Logger

internal class ViewerTypeChangeFlatMapper(
    private val transformer: ViewerTypeChangeTransformer
) : Function<ViewerManagerAction.ViewerTypeChange, ObservableSource<out ViewerManagerResult>> {

    override fun apply(action: ViewerManagerAction.ViewerTypeChange): ObservableSource<out ViewerManagerResult> {
        if (transformer.holder.DEBUG) Logger.info(
            Logger.Tag.MVI,
            "viewerTypeChangeProcessor flatMap : $action"
        )
        // The repository key and the episode id passed next both come from the same action episode
        // id.
        return transformer.holder.repository
            .getEpisodeInfoWithViewerTypeChange(
                transformer.holder.repository.getRepoKey(action.episodeId),
                action.episodeId,
                action.isScrollType
            )
            .toObservable()
            .map(ViewerTypeChangeMapper)
            .cast(ViewerManagerResult::class.java)
            .onErrorReturn(ViewerTypeChangeErrorHandler)
            .observeOn(transformer.holder.schedulerProvider.ui())
            .startWith(ViewerManagerResult.ClearPrevResult)
    }
}
