/*
 * Handles a recommend-send action. A logged-out user gets the holder's need-login stream.
 * Otherwise the count goes up by one locally, and RecommendSendInnerFlatMapper makes the server
 * call. Errors become RecommendFailure, and the repository results are observed on the UI
 * scheduler.
 */
package net.daum.android.webtoon.framework.viewmodel.viewer.webtoon

import io.reactivex.ObservableSource
import io.reactivex.functions.Function

import net.daum.android.webtoon.framework.logger.Logger
import net.daum.android.webtoon.framework.login.WebtoonUserManager

class RecommendSendFlatMapper(val transformer: RecommendSendTransformer)
    : Function<ViewerCommonAction.RecommendSend, ObservableSource<out ViewerCommonResult>> {
    override fun apply(t: ViewerCommonAction.RecommendSend): ObservableSource<out ViewerCommonResult> {
        if (transformer.holder.DEBUG) {
            Logger.info(Logger.Tag.MVI, "recommendSendProcessor flatMap : $t")
        }
        // Checked per action; without login the repository is never touched.
        if (!WebtoonUserManager.instance.isLogin) {
            return transformer.holder.needLoginObservable
        }
        val repoKey = transformer.holder.repository.getRepoKey(t.episodeId)
        // startWith is last, so RecommendSendReviewPopupSource's ClearPrevResult and optional
        // ReviewPopupShow come before the +1 results and are emitted on the subscribing thread.
        return transformer.holder.repository.recommendChange(repoKey, t.episodeId, 1)
                .toObservable()
				.flatMap(RecommendSendInnerFlatMapper(this, repoKey, t))
                .cast(ViewerCommonResult::class.java)
				.onErrorReturn(RecommendSendErrorMapper)
				.observeOn(transformer.holder.schedulerProvider.ui())
				.startWith(RecommendSendReviewPopupSource)
    }

}
