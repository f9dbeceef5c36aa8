/*
 * Handles a recommend-cancel action. A logged-out user gets the holder's need-login stream.
 * Otherwise the recommend count is lowered locally by one, and RecommendCancelInnerFlatMapper
 * makes the server call with the changed view data. Errors become RecommendFailure, observed on
 * the UI scheduler.
 */
package net.daum.android.webtoon.framework.viewmodel.viewer.webtoon

import io.reactivex.ObservableSource
import io.reactivex.functions.Function

import net.daum.android.webtoon.framework.logger.Logger
import net.daum.android.webtoon.framework.login.WebtoonUserManager

class RecommendCancelFlatMapper(val transformer: RecommendCancelTransformer)
    : Function<ViewerCommonAction.RecommendCancel, ObservableSource<out ViewerCommonResult>> {
    override fun apply(t: ViewerCommonAction.RecommendCancel): ObservableSource<out ViewerCommonResult> {
        if (transformer.holder.DEBUG) {
            Logger.info(Logger.Tag.MVI, "recommendCancelProcessor flatMap : $t")
        }
        // Checked per action when apply runs; for a logged-out user the repository is not called
        // at all.
        if (!WebtoonUserManager.instance.isLogin) {
            return transformer.holder.needLoginObservable
        }
        val repoKey = transformer.holder.repository.getRepoKey(t.episodeId)
        // onErrorReturn here catches a failing recommendChange, which has no rollback of its own.
        // startWith comes last, so ClearPrevResult is emitted first, before the -1 starts and
        // outside the UI scheduler.
        return transformer.holder.repository.recommendChange(repoKey, t.episodeId, -1)
                .toObservable()
                .flatMap(RecommendCancelInnerFlatMapper(this, repoKey, t))
                .cast(ViewerCommonResult::class.java)
                .onErrorReturn(RecommendCancelErrorMapper)
                .observeOn(transformer.holder.schedulerProvider.ui())
                .startWith(ViewerCommonResult.ClearPrevResult)
    }

}
