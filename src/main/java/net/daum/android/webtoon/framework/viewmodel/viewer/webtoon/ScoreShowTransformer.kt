/*
 * Applies the score-show flow to a stream of ScoreShow actions, passing each one to a
 * ScoreShowFlatMapper that reads the shared holder exposed here.
 */
package net.daum.android.webtoon.framework.viewmodel.viewer.webtoon

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer

import net.daum.android.webtoon.framework.logger.Logger

internal class ScoreShowTransformer(internal val holder: ViewerCommonActionProcessorHolder)
    : ObservableTransformer<ViewerCommonAction.ScoreShow, ViewerCommonResult> {

    override fun apply(upstream: Observable<ViewerCommonAction.ScoreShow>): ObservableSource<ViewerCommonResult> {
        if (holder.DEBUG) Logger.info(Logger.Tag.MVI, "scoreSendProcessor create")
        // Because this uses flatMap, an earlier fetch keeps running and emitting when a newer
        // action arrives.
        return upstream.flatMap(ScoreShowFlatMapper(this))
    }
}
