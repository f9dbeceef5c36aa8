/*
 * Maps each like-click action to a result stream that starts with ClearPrevResult and delivers its
 * result on the UI scheduler. Logged-out users get LikeEventNeedLogin and the repository is never
 * called. Otherwise the repository toggles the like, and LikeClickResultMapper turns the returned
 * boolean into an added or removed result.
 */
package net.daum.android.webtoon.framework.viewmodel.home.webtoon

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function
import net.daum.android.webtoon.framework.logger.Logger
import net.daum.android.webtoon.framework.login.WebtoonUserManager

class LikeClickActionMapper(val transformer: LikeClickTransformer) : Function<HomeWebtoonAction.LikeClick, ObservableSource<out HomeWebtoonResult>> {

    override fun apply(action: HomeWebtoonAction.LikeClick): ObservableSource<out HomeWebtoonResult> {
        if (transformer.ap.DEBUG) {
            Logger.info(Logger.Tag.MVI, "likeClickProcessor flatMap : $action")
        }

        return when {
            // Login is checked when the action is mapped, not when the returned stream is later
            // subscribed.
            !WebtoonUserManager.instance.isLogin -> Observable.just(HomeWebtoonResult.LikeEventNeedLogin).cast(HomeWebtoonResult::class.java).observeOn(transformer.ap.schedulerProvider.ui()).startWith(HomeWebtoonResult.ClearPrevResult)
            else -> {
                val webtoonId = action.webtoonId
                val repoKey = transformer.ap.repository.getRepoKey(webtoonId)
                // Errors from likeEvent become LikeEventFailure through LikeClickErrorMapper, so
                // one failed toggle does not end the outer action stream.
                transformer.ap.repository.likeEvent(repoKey, webtoonId).toObservable().map(LikeClickResultMapper(webtoonId)).cast(HomeWebtoonResult::class.java).onErrorReturn(LikeClickErrorMapper).observeOn(transformer.ap.schedulerProvider.ui()).startWith(HomeWebtoonResult.ClearPrevResult)
            }
        }
    }

}
