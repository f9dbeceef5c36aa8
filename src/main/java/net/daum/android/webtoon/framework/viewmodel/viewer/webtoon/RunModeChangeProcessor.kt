/*
 * Turns run-mode-change actions into viewer results by handing each action, through flatMap, to a
 * RunModeChangeFunction built once with this processor.
 */
package net.daum.android.webtoon.framework.viewmodel.viewer.webtoon

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer

import net.daum.android.webtoon.framework.logger.Logger

internal class RunModeChangeProcessor
<Upstream, Downstream>(val holder: ViewerManagerActionProcessorHolder) :
        ObservableTransformer<ViewerManagerAction.RunModeChange, ViewerManagerResult> {
    override fun apply(actions: Observable<ViewerManagerAction.RunModeChange>): ObservableSource<ViewerManagerResult> {
        // Logs once per apply call, when the stream is assembled, not once per action.
        if (holder.DEBUG) Logger.info(Logger.Tag.MVI, "runModeChangeProcessor create")
        // With flatMap, a new action does not cancel work begun for an earlier one, and their
        // results may interleave.
        return actions.flatMap(RunModeChangeFunction(this))
    }
}
