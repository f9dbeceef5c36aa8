/*
 * Saves an episode's first and last visible positions through the repository and answers each
 * action with one PositionSaveResult.
 */
package net.daum.android.webtoon.framework.viewmodel.viewer.webtoon

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

import net.daum.android.webtoon.framework.logger.Logger

class PositionSaveFlatMapper(private val transformer: PositionSaveTransformer)
    : Function<ViewerCommonAction.PositionSave, ObservableSource<out ViewerCommonResult>> {
    override fun apply(t: ViewerCommonAction.PositionSave): ObservableSource<out ViewerCommonResult> {
        if (transformer.holder.DEBUG) {
            Logger.info(Logger.Tag.MVI, "positionSaveProcessor flatMap : $t")
        }
        // The save runs inside apply, on the thread that delivers the action and before anything
        // subscribes; its return value is not used.
        transformer.holder.repository.savePosition(transformer.holder.repository.getRepoKey(t.episodeId), t.episodeId, t.webtoonId, t.firstVisiblePosition, t.lastVisiblePosition)
        return Observable.just(ViewerCommonResult.PositionSaveResult)
    }

}
