/*
 * Wires position-save actions to PositionSaveFlatMapper, passing itself so the mapper can reach
 * the holder's repository and DEBUG flag.
 */
package net.daum.android.webtoon.framework.viewmodel.viewer.webtoon

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer

import net.daum.android.webtoon.framework.logger.Logger

class PositionSaveTransformer(val holder: ViewerCommonActionProcessorHolder) : ObservableTransformer<ViewerCommonAction.PositionSave, ViewerCommonResult> {

    override fun apply(actions: Observable<ViewerCommonAction.PositionSave>): ObservableSource<ViewerCommonResult> {
        if (holder.DEBUG) {
            Logger.info(Logger.Tag.MVI, "positionSaveProcessor create")
        }
        // Each action yields one result that Observable.just emits at once, so flatMap's merged
        // output keeps the order of the actions.
        return actions.flatMap(PositionSaveFlatMapper(this))
    }

}
