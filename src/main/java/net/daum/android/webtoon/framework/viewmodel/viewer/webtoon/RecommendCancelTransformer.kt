/*
 * Routes recommend-cancel actions to RecommendCancelFlatMapper, which reaches the holder's
 * repository, schedulers and need-login stream through this transformer.
 */
package net.daum.android.webtoon.framework.viewmodel.viewer.webtoon

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer

import net.daum.android.webtoon.framework.logger.Logger

class RecommendCancelTransformer(val holder: ViewerCommonActionProcessorHolder) : ObservableTransformer<ViewerCommonAction.RecommendCancel, ViewerCommonResult> {

    override fun apply(actions: Observable<ViewerCommonAction.RecommendCancel>): ObservableSource<ViewerCommonResult> {
        if (holder.DEBUG) {
            Logger.info(Logger.Tag.MVI, "recommendCancelProcessor create")
        }
        // flatMap runs cancels concurrently, so two quick actions can both change the count before
        // either server reply arrives.
        return actions.flatMap(RecommendCancelFlatMapper(this))
    }

}
