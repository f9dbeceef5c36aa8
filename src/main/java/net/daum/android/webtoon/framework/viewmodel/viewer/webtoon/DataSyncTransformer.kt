/*
 * Turns a stream of data-sync actions into results by handing every action to a
 * DataSyncFlatMapper, which reads the holder through this transformer.
 */
package net.daum.android.webtoon.framework.viewmodel.viewer.webtoon

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer

import net.daum.android.webtoon.framework.logger.Logger

class DataSyncTransformer(val holder: ViewerCommonActionProcessorHolder) : ObservableTransformer<ViewerCommonAction.DataSync, ViewerCommonResult> {

    override fun apply(actions: Observable<ViewerCommonAction.DataSync>): ObservableSource<ViewerCommonResult> {
        if (holder.DEBUG) {
            Logger.info(Logger.Tag.MVI, "VC dataSyncProcessor create")
        }
        // flatMap subscribes to each action's load at once, so results of overlapping syncs can
        // interleave.
        return actions.flatMap(DataSyncFlatMapper(this))
    }

}
