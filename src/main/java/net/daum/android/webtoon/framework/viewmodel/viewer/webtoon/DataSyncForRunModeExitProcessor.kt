/*
 * Maps each run-mode-exit action one-to-one to the DataSyncForRunModeExit result, with no
 * repository access and no scheduler switch. The action itself is only read for debug logging.
 */
package net.daum.android.webtoon.framework.viewmodel.viewer.webtoon

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer

import net.daum.android.webtoon.framework.logger.Logger

class DataSyncForRunModeExitProcessor(private val holder: ViewerManagerActionProcessorHolder) : ObservableTransformer<ViewerManagerAction.DataSyncForRunModeExit, ViewerManagerResult> {
    override fun apply(actions: Observable<ViewerManagerAction.DataSyncForRunModeExit>): ObservableSource<ViewerManagerResult> {
        return actions.map { action ->
            if (holder.DEBUG) {
                Logger.info(Logger.Tag.MVI, "dataSyncForRunModeExitProcessor map : $action")
            }
            // The same result is returned for every action, whatever it contains.
            ViewerManagerResult.DataSyncForRunModeExit
        }
    }
}
