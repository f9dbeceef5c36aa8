/*
 * Maps a run-mode change action to a stream that resolves episode info under the requested run
 * mode and emits RunModeChanged, preceded by ClearPrevResult. Errors become RunModeChangeFailure.
 * It reaches the repository and scheduler only through the processor's holder. It returns one
 * ObservableSource per action, as flatMap expects.
 */
package net.daum.android.webtoon.framework.viewmodel.viewer.webtoon

import io.reactivex.ObservableSource
import io.reactivex.functions.Function

import net.daum.android.webtoon.framework.logger.Logger
import net.daum.android.webtoon.framework.util.ErrorUtils

internal class RunModeChangeFunction(private val processor: RunModeChangeProcessor<*, *>) : Function<ViewerManagerAction.RunModeChange, ObservableSource<out ViewerManagerResult>> {
    override fun apply(action: ViewerManagerAction.RunModeChange): ObservableSource<out ViewerManagerResult> {
        if (processor.holder.DEBUG) {
            Logger.info(Logger.Tag.MVI, "runModeChangeProcessor flatMap : $action")
        }
        // The key comes from getRepoKey on the episode id, the same call the data-load path uses.
        // The visible range, from first to last position, is passed on together with the target
        // run mode.
        return processor.holder.repository.getEpisodeInfoWithRunModeChange(processor.holder.repository.getRepoKey(action.episodeId), action.episodeId, action.webtoonId, action.isRunMode, action.firstVisiblePosition, action.lastVisiblePosition)
            .toObservable()
            .map { episodeInfo -> ViewerManagerResult.RunModeChanged(episodeInfo) }
            .cast(ViewerManagerResult::class.java)
            .onErrorReturn { throwable ->
                ViewerManagerResult.RunModeChangeFailure(ErrorUtils.getErrorMessage(throwable)) as ViewerManagerResult
            }
            .observeOn(processor.holder.schedulerProvider.ui())
            .startWith(ViewerManagerResult.ClearPrevResult)
    }
}
