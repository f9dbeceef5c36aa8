/*
 * Sends a click log for the action's webtoonId as a side effect and returns a stream that
 * completes without any result.
 */
package net.daum.android.webtoon.framework.viewmodel.home.webtoon

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function
import net.daum.android.webtoon.framework.logger.Logger

internal class ClickLogSendFlatMap(private val transformer : ClickLogSendTransformer)
    : Function<HomeWebtoonAction.ClickLogSend, ObservableSource<out HomeWebtoonResult>>{

    override fun apply(action: HomeWebtoonAction.ClickLogSend) : ObservableSource<out HomeWebtoonResult> {
        if (transformer.ap.DEBUG) Logger.info(Logger.Tag.MVI, "clickLogSendProcessor flatMap : ${action}")

        // The call runs inside apply as soon as flatMap receives the action, not on subscription,
        // and its return value is not used.
        transformer.ap.repository.clickLogSend(action.webtoonId)

        return Observable.create(ClickLogSendSubscriber)
    }
}
