/*
 * For each run-mode sync action, looks up the episode info at the first visible position and emits
 * it as DataSyncForRunMode, after a ClearPrevResult. Lookup errors become DataLoadFailure, so the
 * action stream keeps running after a failed sync.
 */
package net.daum.android.webtoon.framework.viewmodel.viewer.webtoon

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer

import net.daum.android.webtoon.framework.logger.Logger
import net.daum.android.webtoon.framework.util.ErrorUtils

class DataSyncForRunModeProcessor(private val holder: ViewerManagerActionProcessorHolder) : ObservableTransformer<ViewerManagerAction.DataSyncForRunMode, ViewerManagerResult> {
    override fun apply(actions: Observable<ViewerManagerAction.DataSyncForRunMode>): ObservableSource<ViewerManagerResult> {
        if (holder.DEBUG) {
            Logger.info(Logger.Tag.MVI, "dataSyncForRunModeProcessor create")
        }
        return actions.flatMap { action ->
            if (holder.DEBUG) {
                Logger.info(Logger.Tag.MVI, "dataSyncForRunModeProcessor flatMap : $action")
            }
            holder.repository.getEpisodeInfoByPosition(action.episodeId, action.webtoonId, action.firstVisiblePosition)
                .toObservable()
                .map { episodeInfo -> ViewerManagerResult.DataSyncForRunMode(episodeInfo) }
                .cast(ViewerManagerResult::class.java)
                .onErrorReturn { throwable ->
                    ViewerManagerResult.DataLoadFailure(ErrorUtils.getErrorMessage(throwable)) as ViewerManagerResult
                }
                .observeOn(holder.schedulerProvider.ui())
                .startWith(ViewerManagerResult.ClearPrevResult)
        }
    }
}
