/*
 * Routes recommend-send actions to RecommendSendFlatMapper, giving it the holder through this
 * transformer.
 */
package net.daum.android.webtoon.framework.viewmodel.viewer.webtoon

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer

import net.daum.android.webtoon.framework.logger.Logger

class RecommendSendTransformer(val holder: ViewerCommonActionProcessorHolder) : ObservableTransformer<ViewerCommonAction.RecommendSend, ViewerCommonResult> {

    override fun apply(actions: Observable<ViewerCommonAction.RecommendSend>): ObservableSource<ViewerCommonResult> {
        if (holder.DEBUG) {
            Logger.info(Logger.Tag.MVI, "recommendSendProcessor create")
        }
        // flatMap merges overlapping sends, so their results may interleave.
        return actions.flatMap(RecommendSendFlatMapper(this))
    }

}
