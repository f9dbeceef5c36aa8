/*
 * Turns viewer type change actions into viewer results, logging its creation when the holder's
 * DEBUG flag is set.
 */
package net.daum.android.webtoon.framework.viewmodel.viewer.webtoon

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer

import net.daum.android.webtoon.framework.logger.Logger

class ViewerTypeChangeTransformer internal constructor(internal val holder: ViewerManagerActionProcessorHolder) :
    ObservableTransformer<ViewerManagerAction.ViewerTypeChange, ViewerManagerResult> {

    override fun apply(actions: Observable<ViewerManagerAction.ViewerTypeChange>): ObservableSource<ViewerManagerResult> {
        if (holder.DEBUG) Logger.info(Logger.Tag.MVI, "viewerTypeChangeProcessor create")
        // flatMap subscribes to each action's load at once, so results of overlapping changes may
        // interleave.
        return actions.flatMap(ViewerTypeChangeFlatMapper(this))
    }
}
