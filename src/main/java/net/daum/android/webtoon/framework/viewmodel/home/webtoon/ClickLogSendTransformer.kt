/*
 * Routes ClickLogSend actions through ClickLogSendFlatMap, which logs each click through the
 * shared HomeWebtoonAP.
 */
package net.daum.android.webtoon.framework.viewmodel.home.webtoon

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import net.daum.android.webtoon.framework.logger.Logger

internal class ClickLogSendTransformer(val ap : HomeWebtoonAP) : ObservableTransformer<HomeWebtoonAction.ClickLogSend, HomeWebtoonResult> {

    override fun apply(actions: Observable<HomeWebtoonAction.ClickLogSend>) : ObservableSource<HomeWebtoonResult> {
        if (ap.DEBUG) Logger.info(Logger.Tag.MVI, "clickLogSendProcessor create")

        // Each inner stream is empty, so this output emits nothing and completes only once the
        // actions complete.
        return actions.flatMap(ClickLogSendFlatMap(this))
    }

}
