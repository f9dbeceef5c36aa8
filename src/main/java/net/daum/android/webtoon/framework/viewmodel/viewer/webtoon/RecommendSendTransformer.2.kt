package net.daum.android.webtoon.framework.viewmodel.viewer.webtoon

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer

import net.daum.android.webtoon.framework.logger.Logger

internal class RecommendSendTransformer(internal val holder: ViewerCommonActionProcessorHolder)
    : ObservableTransformer<ViewerCommonAction.RecommendSend, ViewerCommonResult> {

    override fun apply(upstream: Observable<ViewerCommonAction.RecommendSend>): ObservableSource<ViewerCommonResult> {
        if (holder.DEBUG) Logger.info(Logger.Tag.MVI, "recommendSendProcessor create")
        // flatMap gives each RecommendSend its own inner stream, so a new action does not cancel
        // earlier ones and their results may interleave.
        return upstream.flatMap(RecommendSendFlatMapper(this))
    }
}
