/*
 * Turns each ScoreShow action into a stream of results for the viewer. A signed-out user gets the
 * holder's need-login stream. Otherwise the episode info is fetched from the repository and
 * becomes a popup-show result, or a failure result if the fetch fails.
 */
package net.daum.android.webtoon.framework.viewmodel.viewer.webtoon

import io.reactivex.ObservableSource
import io.reactivex.functions.Function

import net.daum.android.webtoon.framework.logger.Logger
import net.daum.android.webtoon.framework.login.WebtoonUserManager

internal class ScoreShowFlatMapper(private val transformer: ScoreShowTransformer)
    : Function<ViewerCommonAction.ScoreShow, ObservableSource<out ViewerCommonResult>> {

    override fun apply(action: ViewerCommonAction.ScoreShow): ObservableSource<out ViewerCommonResult> {
        val sendHolder = transformer.holder
        if (sendHolder.DEBUG) Logger.info(Logger.Tag.MVI, "scoreSendProcessor flatMap : $action")

        // The cast widens the stream to ViewerCommonResult so that onErrorReturn can emit a
        // ScorePopupFailure instead of ending the stream. ClearPrevResult is emitted first, so
        // each request resets the previous result.
        return if (!WebtoonUserManager.instance.isLogin) {
            sendHolder.needLoginObservable
        } else sendHolder.repository.getEpisodeInfo(sendHolder.repository.getRepoKey(action.episodeId), action.episodeId)
                .toObservable()
                .map(ScorePopupShowMapper)
                .cast(ViewerCommonResult::class.java)
                .onErrorReturn(ScorePopupErrorMapper)
                .observeOn(sendHolder.schedulerProvider.ui())
                .startWith(ViewerCommonResult.ClearPrevResult)
    }
}
